/*
 * News.ResultBean holds one news item as plain string fields, each with a getter and setter and no
 * checks. NewsTable stores and reads these beans per user.
 */
package com.ralnetor.moonlightacademy.model;

public class News {

    public static class ResultBean {
        private String id;
        private String date;
        private String title;
        private String desc;
        private String isread;
        /**
         * Beans built without it still come back with it filled in, since the news tests read back
         * the user id that was passed to insertData.
         */
        private String userId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
