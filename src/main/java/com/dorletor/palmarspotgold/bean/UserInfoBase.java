/*
 * Bean in the shape of the user JSON: a "json" array of entries, each with a userid, an int
 * kaihusign and a nested baseinfo holding an emergency text and an int specialtype. The fields
 * have no setters, so only reflective parsing such as GsonUtil.getObject fills them, and fields
 * missing from the JSON stay null or 0.
 */
package com.dorletor.palmarspotgold.bean;

import java.util.List;

public class UserInfoBase {

    private List<JsonBean> json;

    public List<JsonBean> getJson() {
        return json;
    }

    public static class JsonBean {
        private String userid;
        private int kaihusign;
        private BaseinfoBean baseinfo;

        public String getUserid() {
            return userid;
        }

        public int getKaihusign() {
            return kaihusign;
        }

        public BaseinfoBean getBaseinfo() {
            return baseinfo;
        }
    }

    public static class BaseinfoBean {
        private String emergency;
        private int specialtype;

        public String getEmergency() {
            return emergency;
        }

        public int getSpecialtype() {
            return specialtype;
        }
    }
}
