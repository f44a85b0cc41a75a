/*
 * Holds one group member as a row in an ORMLite table, as a Parcelable so it can be passed between
 * Android components, and as a Comparable so that lists of members sort by the uppercase pinyin of
 * the name. setName is the one setter with a side effect: it also recomputes pinyin, which
 * compareTo then reads. Parcelling writes fields in writeToParcel and reads them back in the
 * Parcel constructor in the same fixed order; photoType and renewTimeStr are not part of that
 * sequence. getIsBind works out its answer from userId rather than from the stored isBind value.
 */
package com.drasato.upoc.album.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenlenix.utils.PinYinUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class GroupMenber implements Comparable<GroupMenber>,Parcelable{
	/**
	 * 自动生成主键ID
	 */
    @DatabaseField(generatedId = true)
    private int generatedId;
    
    /**
     * 性别
     */
    @DatabaseField
    private String sex;
    /**
     * 昵称
     */
    @DatabaseField
    private String nickName;
    
    /**
     * 用户编号
     */
    @DatabaseField
    private String code;
    
    /**
     * 融云ID
     */
    @DatabaseField
    private String rongYunId;
    
    /**
     * 姓名
     */
    @DatabaseField
    private String name;
   
    
    /**
     * 学校Id
     */
    @DatabaseField
    private String schoolId;
    
    /**
     * 邮箱
     */
    @DatabaseField
    private String email;
    /**
     * 头像路径
     */
    @DatabaseField
    private String portrait;
    
    /**
     * 用户Id
     */
    @DatabaseField
    private String userId;
    
    /**
     * id
     */
    @DatabaseField
    private String id;
    
    /**
     * 姓名拼音
     */
    @DatabaseField
    private String pinyin;
    
    /**
     * 过期时间
     */
    @DatabaseField
    private String expiryDate;
    
    /**
     * 是否续费用户
     */
    @DatabaseField
    private int isRenew;
    
    /**
     * 是否是绑定用户
     */
    @DatabaseField
    private int isBind;
    
    /**
     * 是否是有效用户
     */
    @DatabaseField
    private int isValid;
    
    /**
     * 状态
     */
    @DatabaseField
    private int studentStatus;
    
    /**
     * 角色
     */
    @DatabaseField
    private String role;
    
    /**
     * Stored and parcelled like the other int flags; no code here gives meaning to its values.
     */
    @DatabaseField
    private int eventStatus;
    
    @DatabaseField
    private int isTeacher;
    
    /**
     * 照片类型
     */
    @DatabaseField
    private int photoType;
    
    /**
     * ORMLite needs a no-arg constructor to build the rows it reads. It leaves strings null and
     * ints 0, so compareTo fails on such an instance until pinyin is set.
     */
    public GroupMenber(){
    	
    }
    /**
     * ORMLite assigns generatedId when the row is inserted; before that it holds whatever was set,
     * 0 by default.
     */
    public int getGeneratedId() {
        return generatedId;
    }
    public void setGeneratedId(int generatedId) {
        this.generatedId = generatedId;
    }
    /**
     * 性别
     * @return
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * 昵称
     * @return
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 编码
     * @return
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    
    /**
     * 融云ID
     * @return
     */
    public String getRongYunId() {
        return rongYunId;
    }

    public void setRongYunId(String rongYunId) {
        this.rongYunId = rongYunId;
    }
    
	/**
	 * 姓名
	 * @return
	 */
    public String getName() {
        return name;
    }

    /**
     * 设置姓名，同时把姓名拼音(大写)存入pinyin，取不到拼音时用"Z"
     */
    @SuppressLint("DefaultLocale")
	public void setName(String name) {
        this.name = name;
        // When PinYinUtil returns null, the fallback "Z" puts the member among the Z names: "LI" <
        // "Z" < "ZHANG".
        String pinYin = PinYinUtil.getPinYin(name);
        if (pinYin != null) {
			// Uppercasing keeps the mixed-case results together, so "li" becomes "LI" and sorts
			// next to "LIU" instead of after every uppercase entry; toUpperCase uses the default
			// locale.
			setPinyin(pinYin.toUpperCase());
		}else{
			setPinyin("Z");
		}
    }

  
    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
    /**
     * 邮箱
     * @return
     */
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    /**
     * 头像
     * @return
     */
    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
    /**
     * 用户Id
     * @return
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


	@Override
	public int compareTo(GroupMenber another) {
		// The order is String.compareTo on pinyin, which compares UTF-16 code units. Both this and
		// another need non-null pinyin or a NullPointerException is thrown, and two different
		// members with equal pinyin compare as 0.
		return this.pinyin.compareTo(another.getPinyin());
	}

	/**
	 * 姓名拼音(大写)
	 * @return
	 */
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	
	/**
	 * 是否续费
	 * @return
	 */
	public int getIsRenew() {
		return isRenew;
	}
	
	public void setIsRenew(int isRenew) {
		this.isRenew = isRenew;
	}
	
	/**
	 * 是否绑定：由userId是否为空决定，不读取isBind字段
	 * @return
	 */
	public int getIsBind() {
		// A null or empty userId gives 0, and "1001" gives 1; setIsBind changes only the stored
		// column and the parcelled value, never what this returns.
		return TextUtils.isEmpty(userId) ? 0 : 1;
	}
	
	public void setIsBind(int isBind) {
		this.isBind = isBind;
	}
	
	public int getStudentStatus() {
		return studentStatus;
	}
	
	public int getIsValid() {
		return isValid;
	}
	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
	public void setStudentStatus(int studentStatus) {
		this.studentStatus = studentStatus;
	}
	/**
	 * 过期时间
	 * @return
	 */
	public String getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel carries no field names, so this order must match the Parcel constructor
		// exactly; adding or moving one write without the matching read shifts every value after
		// it.
		dest.writeInt(this.generatedId);
		dest.writeString(this.sex);
		dest.writeString(this.nickName);
		dest.writeString(this.code);
		dest.writeString(this.rongYunId);
		dest.writeString(this.name);
		dest.writeString(this.schoolId);
		dest.writeString(this.email);
		dest.writeString(this.portrait);
		dest.writeString(this.userId);
		dest.writeString(this.id);
		dest.writeString(this.pinyin);
		dest.writeString(this.expiryDate);
		dest.writeInt(this.isRenew);
		dest.writeInt(this.isBind);
		dest.writeInt(this.isValid);
		dest.writeInt(this.studentStatus);
		dest.writeString(this.role);
		dest.writeInt(this.eventStatus);
		dest.writeInt(this.isTeacher);
	}
	
	/**
	 * Android finds this static field by name to rebuild single members and arrays from a Parcel.
	 */
	public static final Creator<GroupMenber> CREATOR = new Creator<GroupMenber>() {
		@Override
		public GroupMenber createFromParcel(Parcel source) {
			return new GroupMenber(source);
		}
		@Override
		public GroupMenber[] newArray(int size) {
			return new GroupMenber[size];
		}
	};
	
	/**
	 * Reads back in writeToParcel's order. name and pinyin are assigned directly rather than
	 * through setName, so the parcelled pinyin is kept and not recomputed. photoType and
	 * renewTimeStr are not read, so they come back as 0 and null.
	 */
	protected GroupMenber(Parcel in) {
		this.generatedId = in.readInt();
		this.sex = in.readString();
		this.nickName = in.readString();
		this.code = in.readString();
		this.rongYunId = in.readString();
		this.name = in.readString();
		this.schoolId = in.readString();
		this.email = in.readString();
		this.portrait = in.readString();
		this.userId = in.readString();
		this.id = in.readString();
		this.pinyin = in.readString();
		this.expiryDate = in.readString();
		this.isRenew = in.readInt();
		this.isBind = in.readInt();
		this.isValid = in.readInt();
		this.studentStatus = in.readInt();
		this.role = in.readString();
		this.eventStatus = in.readInt();
		this.isTeacher = in.readInt();
	}
	
	public String getRenewTimeStr() {
	    return renewTimeStr;
	}

	public void setRenewTimeStr(String renewTimeStr) {
	    this.renewTimeStr = renewTimeStr;
	}

   
    /**
     * Declared below the methods but still a column, stored like the others; it is not parcelled.
     */
    @DatabaseField
    private String renewTimeStr;
    
    public String getRole() {
        return role;
    }
    public void setRole(String role) {
        this.role = role;
    }
	/**
	 * Returns the int flag itself, 0 unless set or loaded.
	 */
	public int isTeacher() {
		return isTeacher;
	}
	public void setTeacher(int isTeacher) {
		this.isTeacher = isTeacher;
	}
	public int getEventStatus() {
		return eventStatus;
	}
	public void setEventStatus(int eventStatus) {
		this.eventStatus = eventStatus;
	}
	
	/**
	 * photoType is kept in the database only; it does not survive parcelling.
	 */
	public int getPhotoType() {
		return photoType;
	}
	
	public void setPhotoType(int photoType) {
		this.photoType = photoType;
	}
    
}
