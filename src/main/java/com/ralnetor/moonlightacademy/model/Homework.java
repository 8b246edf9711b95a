/*
 * Homework.ResultBean carries one homework entry as plain string fields, each with a getter and
 * setter and no checks or conversion. StudentHomeWorkTable saves and reads these beans, matching
 * them on id together with a user id passed in beside the bean.
 */
package com.ralnetor.moonlightacademy.model;

public class Homework {

    public static class ResultBean {
        private String id;
        /**
         * May be left null; the table tests file rows under the user id passed to each call, not
         * under this field.
         */
        private String userId;
        private String homeworkdate;
        private String homeworktitle;
        private String homeworkdesc;
        private String filepath;
        /**
         * Read flag kept as text: the homework tests set "1" to mark an entry read and read back
         * an empty string for entries never marked.
         */
        private String isread;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getHomeworkdate() {
            return homeworkdate;
        }

        public void setHomeworkdate(String homeworkdate) {
            this.homeworkdate = homeworkdate;
        }

        public String getHomeworktitle() {
            return homeworktitle;
        }

        public void setHomeworktitle(String homeworktitle) {
            this.homeworktitle = homeworktitle;
        }

        public String getHomeworkdesc() {
            return homeworkdesc;
        }

        public void setHomeworkdesc(String homeworkdesc) {
            this.homeworkdesc = homeworkdesc;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }
    }
}
