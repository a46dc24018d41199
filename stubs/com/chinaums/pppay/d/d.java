// Stand-in for the China UMS pay SDK's pay result listener (com.chinaums.pppay.d.d, named as the app calls it).
package com.chinaums.pppay.d;

public interface d {
    void a(int resultCode, String resultMsg);
}
