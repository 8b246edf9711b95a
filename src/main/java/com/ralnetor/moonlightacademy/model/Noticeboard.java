/*
 * Noticeboard.ResultBean holds one notice as plain string fields, each with a getter and setter
 * and no checks or conversion. NoticeTable saves and reads these beans, matched on id and on a
 * user id given beside them.
 */
package com.ralnetor.moonlightacademy.model;

public class Noticeboard {

    public static class ResultBean {
        private String id;
        /**
         * If left unset, the notice tests read it back from the table as an empty string rather
         * than null.
         */
        private String noticedate;
        private String noticetitle;
        private String noticedesc;
        private String isread;
        private String userId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNoticedate() {
            return noticedate;
        }

        public void setNoticedate(String noticedate) {
            this.noticedate = noticedate;
        }

        public String getNoticetitle() {
            return noticetitle;
        }

        public void setNoticetitle(String noticetitle) {
            this.noticetitle = noticetitle;
        }

        public String getNoticedesc() {
            return noticedesc;
        }

        public void setNoticedesc(String noticedesc) {
            this.noticedesc = noticedesc;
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
