/*
 * Carries a list response of materials together with a status, a total count, an error text and a
 * domain string, and defines Material, the record type that ORMLite maps to a database table. Each
 * Material holds both its table columns and some in-memory values: columns come from the fields
 * marked @DatabaseField and are keyed on resourceId, while unmarked fields are not stored. When
 * Material objects are saved through ORMLite and read back, those unmarked fields return as null
 * or false. Accessors do no checking or copying.
 */
package cn.drasato.vps.parents.upoc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class MaterialList {

    /**
     * Stored and returned by reference with no copy; null until setData runs, so loops over
     * getData need a null check.
     */
    private List<Material> data;
    private int status;
    /**
     * dataCount is set separately from data and is never compared with data.size(), so the two can
     * differ, for example 50 against a list of 10.
     */
    private int dataCount;
    private String error;
    /**
     * domain is only held here; nothing in this class joins it onto any Material URL field, so any
     * combining is left to callers.
     */
    private String domain;

    public List<Material> getData() {
        return data;
    }

    public void setData(List<Material> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
    
    /**
     * ORMLite table mapping. With no tableName given, ORMLite names the table after the class name
     * in lower case. The class is static, so ORMLite can create it by reflection through the
     * implicit no-argument constructor without an outer MaterialList. Adding a constructor with
     * parameters and no no-argument one would stop rows from being read back.
     */
    @DatabaseTable
    public static class Material{
        
        /**
         * ORMLite reads and writes these annotated fields directly, not through the getters and
         * setters, so logic added to an accessor is bypassed on save and load.
         */
        @DatabaseField
        private String attribute;
        
        /**
         * Not annotated, so not a column: after a Material is loaded from the table this is null
         * even if it was set before saving.
         */
        private String baseResourceUrl;
        @DatabaseField
        private String classCode;
        @DatabaseField
        private String className;
        @DatabaseField
        private int commentedCount;
        /**
         * createTime is a long column while shareTime is a String, so the two cannot be compared
         * without converting one.
         */
        @DatabaseField
        private long createTime;
        @DatabaseField
        private int downLoadCount;
        @DatabaseField
        private String extenName;
        @DatabaseField
        private String fileExt;
        /**
         * fileId is a String column, unlike the int FileId of ClassResResult.ClassResource, so
         * copying between the two needs a conversion.
         */
        @DatabaseField
        private String fileId;
        @DatabaseField
        private String fileName;
        @DatabaseField
        private String filePath;
        @DatabaseField
        private String fileType;
        @DatabaseField
        private String fileUrl;
        @DatabaseField
        private int hasPraised;
        @DatabaseField
        private int hasStored;
        /**
         * id is an ordinary column with no uniqueness; the table key is resourceId below, so two
         * rows may share the same id.
         */
        @DatabaseField
        private int id;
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
        @DatabaseField
        private String resourceExtension;
        /**
         * Primary key of the table. ORMLite identifies a row by resourceId, so queries by id,
         * updates and deletes target the row with this value. Saving two materials with the same
         * resourceId through createOrUpdate leaves one row. An unset resourceId stays 0 and acts
         * as a key like any other value.
         */
        @DatabaseField(id=true)
        private int resourceId;
        @DatabaseField
        private String resourceName;
        private String resourcePath;
        @DatabaseField
        private String resourcePreviewUrl;
        @DatabaseField
        private int resourceType;
        @DatabaseField
        private String resourceTypeName;
        @DatabaseField
        private String resourceUrl;
        @DatabaseField
        private int schoolId;
        private String sharePath;
        @DatabaseField
        private String shareTime;
        @DatabaseField
        private int sourceId;
        @DatabaseField
        private int storedCount;
        @DatabaseField
        private String subScriberFileId;
        private String subjectName;
        @DatabaseField
        private String subscribCode;
        @DatabaseField
        private String systemName;
        @DatabaseField
        private String systemResourceName;
        /**
         * timeStamp is a long column kept apart from createTime; nothing here fills or compares
         * either one.
         */
        @DatabaseField
        private long timeStamp;
        @DatabaseField
        private int viewCount;
        /**
         * zuiXin is an in-memory flag only. It is not a column, so it reads false on each Material
         * loaded from the table until setZuiXin(true) is called again.
         */
        private boolean zuiXin;

        public String getBaseResourceUrl() {
            return baseResourceUrl;
        }

        public void setBaseResourceUrl(String baseResourceUrl) {
            this.baseResourceUrl = baseResourceUrl;
        }

        public boolean isZuiXin() {
            return zuiXin;
        }

        public void setZuiXin(boolean zuiXin) {
            this.zuiXin = zuiXin;
        }

        public int getId() {
            return id;
        }
    
        public void setId(int id) {
            this.id = id;
        }
    
        public int getDownLoadCount() {
            return downLoadCount;
        }
    
        public void setDownLoadCount(int downLoadCount) {
            this.downLoadCount = downLoadCount;
        }
    
        public int getResourceId() {
            return resourceId;
        }
    
        /**
         * The parameter is spelled ResourceId but assigns the lower-case resourceId field, which
         * is the table key. Changing it on a stored Material makes a later update aim at a
         * different row.
         */
        public void setResourceId(int ResourceId) {
            this.resourceId = ResourceId;
        }
    
        public String getKeyWord() {
            return keyWord;
        }
    
        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }
    
        public String getResourceName() {
            return resourceName;
        }
    
        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }
    
        public int getSchoolId() {
            return schoolId;
        }
    
        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }
    
        public int getSourceId() {
            return sourceId;
        }
    
        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }
    
        public int getPraisedCount() {
            return praisedCount;
        }
    
        public void setPraisedCount(int praisedCount) {
            this.praisedCount = praisedCount;
        }
    
        public int getStoredCount() {
            return storedCount;
        }
    
        public void setStoredCount(int storedCount) {
            this.storedCount = storedCount;
        }
    
        public String getClassCode() {
            return classCode;
        }
    
        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }
    
        public String getResourceTypeName() {
            return resourceTypeName;
        }
    
        public void setResourceTypeName(String resourceTypeName) {
            this.resourceTypeName = resourceTypeName;
        }
    
        public int getResourceType() {
            return resourceType;
        }
    
        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }
    
        public int getHasPraised() {
            return hasPraised;
        }
    
        public void setHasPraised(int hasPraised) {
            this.hasPraised = hasPraised;
        }
    
        public int getViewCount() {
            return viewCount;
        }
    
        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }
    
        public String getResourcePreviewUrl() {
            return resourcePreviewUrl;
        }
    
        public void setResourcePreviewUrl(String resourcePreviewUrl) {
            this.resourcePreviewUrl = resourcePreviewUrl;
        }
    
        public String getResourceExtension() {
            return resourceExtension;
        }
    
        public void setResourceExtension(String resourceExtension) {
            this.resourceExtension = resourceExtension;
        }
    
        public String getAttribute() {
            return attribute;
        }
    
        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }
    
        public int getIsRead() {
            return isRead;
        }
    
        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    
        public int getIsView() {
            return isView;
        }
    
        public void setIsView(int isView) {
            this.isView = isView;
        }
    
        public String getResourceUrl() {
            return resourceUrl;
        }
    
        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }
    
        public String getClassName() {
            return className;
        }
    
        public void setClassName(String className) {
            this.className = className;
        }
    
        public int getHasStored() {
            return hasStored;
        }
    
        public void setHasStored(int hasStored) {
            this.hasStored = hasStored;
        }
    
        public int getCommentedCount() {
            return commentedCount;
        }
    
        public void setCommentedCount(int commentedCount) {
            this.commentedCount = commentedCount;
        }
    
        public String getKeyColor() {
            return keyColor;
        }
    
        public void setKeyColor(String keyColor) {
            this.keyColor = keyColor;
        }
    
        public String getFileId() {
            return fileId;
        }
    
        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    
        public String getFileUrl() {
            return fileUrl;
        }
    
        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    
        public String getFileName() {
            return fileName;
        }
    
        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    
        public String getSubScriberFileId() {
            return subScriberFileId;
        }
    
        public void setSubScriberFileId(String subScriberFileId) {
            this.subScriberFileId = subScriberFileId;
        }
    
        public String getSystemName() {
            return systemName;
        }
    
        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }
    
        /**
         * fileType is a String while resourceType is an int; they are separate columns and neither
         * is derived from the other.
         */
        public String getFileType() {
            return fileType;
        }
    
        public void setFileType(String fileType) {
            this.fileType = fileType;
        }
    
        public String getExtenName() {
            return extenName;
        }
    
        public void setExtenName(String extenName) {
            this.extenName = extenName;
        }
    
        public String getSubscribCode() {
            return subscribCode;
        }
    
        public void setSubscribCode(String subscribCode) {
            this.subscribCode = subscribCode;
        }
    
        public String getName() {
            return name;
        }
    
        public void setName(String name) {
            this.name = name;
        }
    
        public String getShareTime() {
            return shareTime;
        }
    
        public void setShareTime(String shareTime) {
            this.shareTime = shareTime;
        }
        public long getTimeStamp() {
            return timeStamp;
        }
    
        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }
    
        public String getResourcePath() {
            return resourcePath;
        }
        
        public void setResourcePath(String resourcePath) {
            this.resourcePath = resourcePath;
        }
        public String getFilePath() {
            return filePath;
        }
        
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
        
        public String getSystemResourceName() {
            return systemResourceName;
        }

        public void setSystemResourceName(String systemResourceName) {
            this.systemResourceName = systemResourceName;
        }
        public String getFileExt() {
            return fileExt;
        }
        
        public void setFileExt(String fileExt) {
            this.fileExt = fileExt;
        }
        public long getCreateTime() {
            return createTime;
        }
        
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
        public String getSharePath() {
            return sharePath;
        }
        
        public void setSharePath(String sharePath) {
            this.sharePath = sharePath;
        }
        
        public String getSubjectName() {
            return subjectName;
        }
       
        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}
