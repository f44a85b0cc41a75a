/*
 * Response wrapper holding a result code, a message and a list of DataBean records, each
 * describing one file in a document library. DataBean keeps every value as a string, including
 * time, size and type id, so callers convert them as needed. The nested class is static, so it can
 * be created without an outer instance, which is what lets a field-based mapper build the list
 * elements.
 */
package tv.buka.roomSdk.entity;

import java.util.List;

public class RoomImageEntity {

    /**
     * The meaning of each code value is not defined in this class; callers read it alongside msg.
     */
    private int code;
    private String msg;
    /**
     * Null when the source carried no data list; callers must check before iterating, while an
     * empty list simply means no files.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One document library entry; every field and accessor maps one value with no conversion or
     * checks.
     */
    public static class DataBean {

        /**
         * Kept as text with no parsing here, so the format is whatever the source supplied.
         */
        private String document_create_time;
        private String document_library_file_id;
        private String document_library_file_name;
        /**
         * A string, not a number; a caller converting it, e.g. "2048" to 2048, must handle empty
         * or non-numeric text.
         */
        private String document_library_file_size;
        /**
         * Held as text, so type checks are string comparisons, not numeric ones.
         */
        private String document_library_file_type_id;
        private String document_library_id;
        /**
         * Stored as received; nothing here computes or verifies the checksum against the file.
         */
        private String document_library_md5;
        private String document_library_transfer_type;
        /**
         * Location of the file as given by the source; this class neither loads it nor checks its
         * format.
         */
        private String document_library_url;
        private String login_id;
        private String room_id;
        private String user_id;

        public String getDocument_create_time() {
            return document_create_time;
        }

        public void setDocument_create_time(String document_create_time) {
            this.document_create_time = document_create_time;
        }

        public String getDocument_library_file_id() {
            return document_library_file_id;
        }

        public void setDocument_library_file_id(String document_library_file_id) {
            this.document_library_file_id = document_library_file_id;
        }

        public String getDocument_library_file_name() {
            return document_library_file_name;
        }

        public void setDocument_library_file_name(String document_library_file_name) {
            this.document_library_file_name = document_library_file_name;
        }

        public String getDocument_library_file_size() {
            return document_library_file_size;
        }

        public void setDocument_library_file_size(String document_library_file_size) {
            this.document_library_file_size = document_library_file_size;
        }

        public String getDocument_library_file_type_id() {
            return document_library_file_type_id;
        }

        public void setDocument_library_file_type_id(String document_library_file_type_id) {
            this.document_library_file_type_id = document_library_file_type_id;
        }

        public String getDocument_library_id() {
            return document_library_id;
        }

        public void setDocument_library_id(String document_library_id) {
            this.document_library_id = document_library_id;
        }

        public String getDocument_library_md5() {
            return document_library_md5;
        }

        public void setDocument_library_md5(String document_library_md5) {
            this.document_library_md5 = document_library_md5;
        }

        public String getDocument_library_transfer_type() {
            return document_library_transfer_type;
        }

        public void setDocument_library_transfer_type(String document_library_transfer_type) {
            this.document_library_transfer_type = document_library_transfer_type;
        }

        public String getDocument_library_url() {
            return document_library_url;
        }

        public void setDocument_library_url(String document_library_url) {
            this.document_library_url = document_library_url;
        }

        public String getLogin_id() {
            return login_id;
        }

        public void setLogin_id(String login_id) {
            this.login_id = login_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
