/*
 * Holds a list of MyTest records on top of BaseResult and defines MyTest, a record type that
 * ORMLite maps to a table keyed on examId. Every MyTest field is a column, and ORMLite fills and
 * saves the columns by direct field access, so rows loaded from the table reach the getters
 * without any setter call. getClassCode is the one accessor with logic: it reads classCode and
 * falls back to subscribCode when classCode is null.
 */
package cn.drasato.vps.parents.upoc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Inherits from BaseResult; only the list is declared here.
 */
public class MyTestListResult extends BaseResult{
    
    /**
     * Stored and returned by reference without copying; null until setData runs, so callers check
     * before looping.
     */
    private List<MyTest> data;
    
    public void setData(List<MyTest> Data) {
        this.data = Data;
    }
    public List<MyTest> getData() {
        return data;
    }
    
    /**
     * The table name comes from the lower-cased class name because none is given. MyTest is static
     * and has only the implicit no-argument constructor, which ORMLite uses to create instances
     * when reading rows.
     */
    @DatabaseTable
    public static class MyTest{
        @DatabaseField
        private String attribute;
        @DatabaseField
        private String beginDate;
        @DatabaseField
        private String classCode;
        @DatabaseField
        private String className;
        @DatabaseField
        private int commentedCount;
        @DatabaseField
        private String createTime;
        @DatabaseField
        private String endDate;
        /**
         * examId is the primary key and a String, so rows are matched on the exact text; "12" and
         * "012" would be two different rows.
         */
        @DatabaseField(id=true)
        private String examId;
        @DatabaseField
        private String examName;
        @DatabaseField
        private String extenName;
        @DatabaseField
        private String fileId;
        @DatabaseField
        private String fileName;
        @DatabaseField
        private String fileType;
        @DatabaseField
        private int hasPraised;
        @DatabaseField
        private int hasStored;
        /**
         * id is an ordinary String column with no uniqueness, separate from the examId key.
         */
        @DatabaseField
        private String id;
        @DatabaseField
        private int isRead;
        @DatabaseField
        private int isView;
        @DatabaseField
        private String keyColor;
        @DatabaseField
        private String keyWord;
        @DatabaseField
        private String name;
        @DatabaseField
        private int praisedCount;
        /**
         * schoolId and sourceId are Strings here, while Material uses ints for the same names, so
         * moving values between the two types needs a conversion.
         */
        @DatabaseField
        private String schoolId;
        @DatabaseField
        private String shareTime;
        @DatabaseField
        private String sourceId;
        @DatabaseField
        private int storedCount;
        @DatabaseField
        private String subScriberFileId;
        @DatabaseField
        private String subject;
        @DatabaseField
        private String subscribCode;
        @DatabaseField
        private String systemName;
        /**
         * timeStamp is a long column, while createTime, beginDate and endDate are Strings, so
         * those need parsing before any time arithmetic.
         */
        @DatabaseField
        private long timeStamp;
        
        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {

        }

        public String getShareTime() {
            return shareTime;
        }

        /**
         * Assigns shareTime, a String column that is written as given with no format check.
         */
        public void setShareTime(String shareTime) {
            this.shareTime = shareTime;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {

        }

        public String getKeyColor() {
            return keyColor;
        }

        public void setKeyColor(String keyColor) {

        }

        public int getIsView() {
            return isView;
        }

        public void setIsView(int isView) {
            this.isView = isView;
        }
    
        public String getFileName() {
            return fileName;
        }
    
        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    
        public String getSystemName() {
            return systemName;
        }
    
        public void setSystemName(String systemName) {

        }
    
        public String getFileType() {
            return fileType;
        }
    
        public void setFileType(String fileType) {

        }
    
        public String getExtenName() {
            return extenName;
        }
    
        public void setExtenName(String extenName) {

        }
    
        public String getSubscribCode() {
            return subscribCode;
        }
    
        public void setSubscribCode(String subscribCode) {

        }
    
        public String getName() {
            return name;
        }
    
        public void setName(String name) {
            this.name = name;
        }
        public String getId() {
            return id;
        }
        
        public void setId(String id) {
        }
        public String getSchoolId() {
            return schoolId;
        }
        
        public void setSchoolId(String schoolId) {

        }
        public String getSourceId() {
            return sourceId;
        }
    
        public void setSourceId(String sourceId) {

        }
    
        public String getSubScriberFileId() {
            return subScriberFileId;
        }
    
        public void setSubScriberFileId(String subScriberFileId) {
            this.subScriberFileId = subScriberFileId;
        }
    
        /**
         * Falls back to subscribCode only when classCode is null. With classCode null and
         * subscribCode "A1" it returns "A1", while a non-null classCode is returned even when
         * subscribCode is set. The stored classCode column is not changed, so a query on that
         * column can miss rows that this getter reports with a code.
         */
        public String getClassCode() {
            return null == classCode ? subscribCode : classCode;
        }
    
        public void setClassCode(String classCode) {

        }
    
        public String getClassName() {
            return className;
        }
    
        public void setClassName(String className) {

        }
    
        public String getExamId() {
            return examId;
        }
    
        public void setExamId(String examId) {

        }
    
        public String getExamName() {
            return examName;
        }
    
        public void setExamName(String examName) {

        }
    
        public int getIsRead() {
            return isRead;
        }
    
        public void setIsRead(int isRead) {

        }
    
        public int getStoredCount() {
            return storedCount;
        }
    
        public void setStoredCount(int storedCount) {

        }
    
        public int getCommentedCount() {
            return commentedCount;
        }
    
        public void setCommentedCount(int commentedCount) {

        }
    
        public int getPraisedCount() {
            return praisedCount;
        }
    
        public void setPraisedCount(int praisedCount) {

        }
    
        public int getHasStored() {
            return hasStored;
        }
    
        public void setHasStored(int hasStored) {

        }
    
        public int getHasPraised() {
            return hasPraised;
        }
    
        public void setHasPraised(int hasPraised) {

        }
    
        public String getCreateTime() {
            return createTime;
        }
    
        public void setCreateTime(String createTime) {

        }
    
        public String getBeginDate() {
            return beginDate;
        }
    
        public void setBeginDate(String beginDate) {

        }
    
        public String getEndDate() {
            return endDate;
        }
    
        public void setEndDate(String endDate) {

        }
    
        public String getAttribute() {
            return attribute;
        }
    
        public void setAttribute(String attribute) {

        }
    
        public String getSubject() {
            return subject;
        }
    
        public void setSubject(String subject) {

        }
    
        public String getFileId() {
            return fileId;
        }
    
        /**
         * Assigns fileId, which is a column, so the value set here is written when the record is
         * saved.
         */
        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }
}
