/*
 * Holds the answer's documents in data, where each DataBean carries a file name and docTypeAAA.
 * data stays null until it is set, so readers of getData must allow for null.
 */
package tv.buka.roomSdk.entity;

import java.util.List;

/**
 * A document list answer.
 */
public class DocListResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being static, this class can be created on its own, without an enclosing DocListResp.
     */
    public static class DataBean {

        private String fileName;
        private String docTypeAAA;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getDocTypeAAA() {
            return docTypeAAA;
        }

        public void setDocTypeAAA(String docTypeAAA) {
            this.docTypeAAA = docTypeAAA;
        }
    }

}
