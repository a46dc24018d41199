/*
 * Client configuration: jump and advertising URLs, customer service, virtual car limits, valuation
 * type, carpool discount and instant messaging settings. The IM section nests credentials for two
 * messaging services, Nim and Mob, plus an enable flag. Most scalar fields are public and also
 * have getters and setters, so both routes reach the same field; im and the nested fields are
 * private and reachable only through accessors.
 */
package com.zalvivio.pass.data.model;

public class ClientConfig {

    /**
     * Null until set; getIm returns whatever was last stored.
     */
    private IM im;

    public String jump_url;
    public int ad_flag;
    public String ad_url;

    public String customService;

    /**
     * Kept as text, unlike the numeric valuationType and carpoolDiscount; parse before comparing.
     */
    public String virtualCarMax;
    public int valuationType;
    public float carpoolDiscount;
    public String virtualCarLimit;

    public IM getIm() {
        return im;
    }

    public void setIm(IM im) {
        this.im = im;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public int getAd_flag() {
        return ad_flag;
    }

    public void setAd_flag(int ad_flag) {
        this.ad_flag = ad_flag;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getCustomService() {
        return customService;
    }

    public void setCustomService(String customService) {
        this.customService = customService;
    }

    public String getVirtualCarMax() {
        return virtualCarMax;
    }

    public void setVirtualCarMax(String virtualCarMax) {
        this.virtualCarMax = virtualCarMax;
    }

    public int getValuationType() {
        return valuationType;
    }

    public void setValuationType(int valuationType) {
        this.valuationType = valuationType;
    }

    public float getCarpoolDiscount() {
        return carpoolDiscount;
    }

    public void setCarpoolDiscount(float carpoolDiscount) {
        this.carpoolDiscount = carpoolDiscount;
    }

    public String getVirtualCarLimit() {
        return virtualCarLimit;
    }

    public void setVirtualCarLimit(String virtualCarLimit) {
        this.virtualCarLimit = virtualCarLimit;
    }

    /**
     * Non-static inner class: constructing IM, Nim or Mob with new needs an enclosing ClientConfig
     * instance.
     */
    public class IM {

        private Nim netease_im;
        private Mob easemob;
        /**
         * A string rather than a boolean, so its value is compared as text.
         */
        private String enable;

        /**
         * Accessor names differ from the fields: getMob and setMob work on easemob, getNim and
         * setNim on netease_im.
         */
        public Mob getMob() {
            return easemob;
        }

        public void setMob(Mob easemob) {
            this.easemob = easemob;
        }

        public Nim getNim() {
            return netease_im;
        }

        public void setNim(Nim netease_im) {
            this.netease_im = netease_im;
        }

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }
    }

    public class Nim {
        private String im_id;
        private String im_token;

        public String getIm_id() {
            return im_id;
        }

        public void setIm_id(String im_id) {
            this.im_id = im_id;
        }

        public String getIm_token() {
            return im_token;
        }

        public void setIm_token(String im_token) {
            this.im_token = im_token;
        }
    }

    public class Mob {

        private String hx_user;

        public String getHx_user() {
            return hx_user;
        }

        public void setHx_user(String hx_user) {
            this.hx_user = hx_user;
        }
    }
}
