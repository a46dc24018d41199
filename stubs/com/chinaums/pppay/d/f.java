// Stand-in for the China UMS pay SDK's pay request (com.chinaums.pppay.d.f, named as the app calls it):
// a = pay data (JSON), b = pay channel.
package com.chinaums.pppay.d;

public class f {
    public String a;
    public String b;
}
