// Stand-in for AMap search SDK com.amap.api.services.help.InputtipsQuery: keyword and city of a tips query.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
