/*
 * Parcelable, cloneable record for one downloadable resource. It holds text metadata, remote
 * picture and resource strings, local paths, counters, a level and several flags. Several flag
 * setters take a string where "0" means false and any other value means true. Identity rests on
 * the resource id alone, through both equals and hashCode. writeToParcel writes a fixed subset in
 * a fixed order for CommonResourceCreator; introduction, like count, keywords, local source and
 * every flag except isAssets are not carried across a parcel.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonResource implements Parcelable ,Cloneable{
	

	private String mResourceTitle;
	private String mResourceAuthor;
	private String mResourceDescription;
	private String mResourceKey;
	private String mSmallPicture;
	private String mBigPicture;
	private String mResource;
	private String mResourceName;
	/**
	 * Version reads "1.0" until setVersion is called.
	 */
	private String mResourceVersion = "1.0";
	private String mIntroduction;
	private String mResourceUpdatetime;
	private String mResourceSize;
	private String mResourceType;
	private String mResourceId;
	private int  mPayPoint;
	/**
	 * Stays -1 until setBgChangeStyle is called.
	 */
	private int mBgChangeStyle = -1;
	private int mDownloadPoint;
	private int mLike;
	private float mResourceLevel;
	private int mProgress ;

	
	//本地资源是否可用的字段
	private String mResourceCanUse = "undownloaded";
	// 大预览图所在的本地地址
	private String mResourceBigPrePath = "";
	//小预览图的本地路径
	private String mResourceSmallPath = "";
	// 资源的绝对路径,
	private String mResourcePath;
	//是assets里面的资源还是sd卡里面的资源
	private  boolean mIsAssets = false;
	/**
	 * Defaults to 100 until setDownloadTime is called.
	 */
	private long  mDownloadTime = 100L;//下载的时间
	
	/**是否作为原生壁纸用*/
	private  boolean mInnerWallpaper = false;
	/**作为静态壁纸用*/
	private  boolean mStaticBg = false;
	/**作为动态壁纸用*/
	private  boolean mMovingBg = false;
	/**头饰的字段*/
	private  boolean mHeaderChange = false;
	/**
	 * No initializer, so it starts false like any boolean field.
	 */
	private  boolean mIsAD  ;
	
	//搜索用的关键字
	private String mKeyWords = "";
	
	//如果是皮肤这个字段的取值为1，如果是壁纸的话就是0
	private boolean mSkin = false;
	
	// 是依赖单词产生的壁纸，根据这个字段的取值来进行判断
	private boolean mIsWord = false;
	
	//本地资源的来源
	private String mLocalSource = "sdcard";
	
	
	/**
	 * 默认构造函数
	 */
	public  CommonResource(){
		
	}
	
	/**
	 * Sets the id that equals and hashCode depend on.
	 */
	public CommonResource (String resourceID ) {
		mResourceId = resourceID;
	}
	
    public static final Parcelable.Creator CREATOR = new CommonResourceCreator();


    
    /**
     * All fields are strings or primitives, so the shallow copy from super.clone can be changed
     * without touching the original.
     */
    @Override
    public CommonResource clone(){
    	CommonResource o = null;
    	try {
    		// The class implements Cloneable, so super.clone does not throw here and null is
    		// returned only from the catch path.
    		o = (CommonResource)super.clone();
    	}catch(CloneNotSupportedException e) {
    		e.printStackTrace();
    	}
    	return o;
    }
    
	public int describeContents() {
		return 0;
	}

	public  int getBgChangeStyle() {
		return mBgChangeStyle;
	}

	public String getBigPicture() {
		return mBigPicture;
	}

	public int getDownloadPoint() {
		return mDownloadPoint;
	}
	
	public long getDownloadTime() {
		return  mDownloadTime;
	}
	
	public  boolean getHeaderChange() {
		return mHeaderChange;
	}
	
	public  boolean getInnerWallpaper() {
		return mInnerWallpaper;
	}

	public String getIntroduction() {
		return mIntroduction;
	}
	public boolean getIsAD() {
		return mIsAD;
	}
	
	public   String getKeyWords() {
		return mKeyWords;
	}
	
	public String getLastOperationTime() {
		return mResourceUpdatetime;
	}
	
	
	public int getLike() {
		return mLike;
	}
	
	public   String getLocalResourceSource() {
		return mLocalSource;
	} 
	public  boolean getMovingBg() {
		return mMovingBg;
	}
	
	public int getPayPoint() {
		return mPayPoint;
	}
	
	public int getProgress () {
		return mProgress;
	}
	public String getResource() {
		return mResource;
	}
	public String getResourceAuthor() {
		return mResourceAuthor;
	}
	
	public String getResourceBigPrePath (){
		return mResourceBigPrePath;
	}

	public String getResourceDescription() {
		return mResourceDescription;
	}
	
	public String getResourceId() {
		return mResourceId;
	}
	
	public String getResourceKey() {
		return mResourceKey;
	}

	public float getResourceLevel() {
		return mResourceLevel;
	}

	public String getResourceName() {
		return mResourceName;
	}

	public  String getResourcePath() {
		return mResourcePath;
	}
	
	public String getResourceSize() {
		return mResourceSize;
	}

	public String getResourceSmallPath (){
		return mResourceSmallPath;
	}

	public String getResourceTitle() {
		return mResourceTitle;
	}

	
	public String getResourceType() {
		// A missing type reads as an empty string, never null.
		if (null == mResourceType)
			return "";
		return mResourceType;
	}
	public String getSmallPicture() {
		// Falls back to the big picture when no small picture is set, so callers get null only if
		// both are unset.
		return mSmallPicture == null ? mBigPicture : mSmallPicture;
	}
	public  boolean getStaticBg() {
		return mStaticBg;
	}

	public	String getVersion() {
		return mResourceVersion;
	}

	public  boolean isIsAssets() {
		return mIsAssets;
	}
	
	public String isResourceCanUse () {
		return mResourceCanUse;
	}
	
	
	public boolean isSkin () {
		return mSkin;
	}
	
	public boolean isWord () {
		return mIsWord;
	}
	
	
	public void setBgChangeStyle(int bgResourceStyle) {
		this.mBgChangeStyle = bgResourceStyle;	
	}
	
	public void setBigPicture(String bigPicture) {
		this.mBigPicture = bigPicture;
	}
	
	public void setDownloadPoint(int downloadPoint) {
		mDownloadPoint = downloadPoint;
	}
	
	public void setDownloadTime(long unixDownloadtime) {
		this.mDownloadTime = unixDownloadtime ;
	}
		
	/**
	 * "0" gives false and any other string gives true; a null argument throws
	 * NullPointerException.
	 */
	public void setHeaderChange(String  changeHead) {
		if (changeHead.equals("0")) {
			mHeaderChange = false;
		}
		else {
			mHeaderChange = true;
		}
	}
	/**
	 * Same "0" rule as setHeaderChange, and null likewise throws.
	 */
	public void setInnerWallpaper(String  innerWallpaper) {
		if (innerWallpaper.equals("0")) {
			mInnerWallpaper = false;
		}
		else {
			mInnerWallpaper = true;
		}
	}

	public void setIntroduction(String introduction) {
		this.mIntroduction = introduction;
	}

	public void setIsAD(boolean isAD) {
		mIsAD = isAD;
	}	
	
	public void setIsAssets(boolean isAssets) {
		mIsAssets = isAssets;
	}

	/**
	 * Same "0" rule; null throws.
	 */
	public void setIsWord(String word) {
		if (word.equals("0")) {
			mIsWord = false;
		}
		else {
			mIsWord = true;
		}
	}

	
	
	public void setKeyWords(String words) {
		mKeyWords = words;
	}
	
	public void setLastOperationTime(String operationTime) {
		this.mResourceUpdatetime = operationTime;
	}
	
	
	public void setLike(int like) {
		this.mLike = like;
	}
	
	/**
	 * @param source 此时为int型，0代表assets，1代表sdcard
	 */
	public void setLocalResourceSource(int source) {
		// Stores the enum constant's name, so 0 yields "assests" and 1 yields "sdcard"; any other
		// value throws.
		if (0 == source) {
			this.mLocalSource = LocalSource.assests.toString();
		}
		else if (1 == source) {
			this.mLocalSource = LocalSource.sdcard.toString();
		}
		else {
			throw new RuntimeException("设置本地的资源的来源只能是0或者1");
		}
	}
	
	
	/**
	 * Same "0" rule; null throws.
	 */
	public void setMovingBg(String movingBg) {
		if (movingBg.equals("0")) {
			mMovingBg = false;
		}
		else {
			mMovingBg = true;
		}
	}
	public void setPayPoint(int pay) {
		this.mPayPoint = pay;
	}
	
	public void setProgress (int progress) {
		mProgress = progress;
	}
	public void setResource(String resource) {
		this.mResource = resource;
	}
	
	public void setResourceAuthor(String resourceAuthor) {
		this.mResourceAuthor = resourceAuthor;
	}
	
	public void setResourceBigPrePath(String prePath) {
		this.mResourceBigPrePath = prePath;
	}
	
	public void setResourceCanUse(String canUse) {
		mResourceCanUse = canUse;	
	}
	
	public void setResourceDescription(String resourceDescription) {
		mResourceDescription = resourceDescription;
	}
	
	public void setResourceId(String resourceId) {
		this.mResourceId = resourceId;
	}
	
	public void setResourceKey(String resourceKey) {
		this.mResourceKey = resourceKey;
	}

	public void setResourceLevel(float resourceLevel) {
		this.mResourceLevel = resourceLevel;
	}

	public void setResourceName(String resourceName) {
		this.mResourceName = resourceName;
	}

	public void setResourcePath(String resourcePath) {
		
		mResourcePath = resourcePath;
	}
	public void setResourceSize(String resourceSize) {
		this.mResourceSize = resourceSize;
	}
	
	public void setResourceSmallPath(String resourceSmallPath) {
		mResourceSmallPath = resourceSmallPath;
	}
	public void setResourceTitle(String resourceTitle) {
		this.mResourceTitle = resourceTitle;
	}
	public void setResourceType(String resourceType) {
		this.mResourceType = resourceType;
	}
	/**
	 * Same "0" rule; null throws.
	 */
	public void setSkin(String isSkin) {
		if (isSkin.equals("0")) {
			mSkin = false;
		}
		else {
			mSkin = true;
		}
	}

	public void setSmallPicture(String smallPicture) {
		this.mSmallPicture = smallPicture;
	}
	/**
	 * Same "0" rule; null throws.
	 */
	public void setStaticBg(String staticBg) {
		if (staticBg.equals("0")) {
			mStaticBg = false;
		}
		else {
			mStaticBg = true;
		}
	}
	public void setVersion(String resourceVersion) {
		this.mResourceVersion = resourceVersion;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(getResourceTitle());
		out.writeString(getResourceAuthor());
		out.writeString(getResourceDescription());
		out.writeString(getResourceKey());
		// getSmallPicture applies its fallback here, so a resource with only a big picture writes
		// the big picture in this slot too.
		out.writeString(getSmallPicture());
		out.writeString(getBigPicture());
		out.writeString(getResource());
		out.writeString(getResourceName());
		out.writeString(getVersion());
		out.writeString(getLastOperationTime());
		out.writeString(getResourceSize());
		out.writeString(getResourceType());
		out.writeString(getResourceId());
		out.writeString(isResourceCanUse());
		out.writeString(getResourceBigPrePath());
		out.writeString(getResourceSmallPath());
		out.writeString(getResourcePath());
		out.writeInt(getPayPoint());
		out.writeInt(getBgChangeStyle());
		out.writeInt(getDownloadPoint());
		out.writeInt(getProgress());
		out.writeFloat(getResourceLevel());
		// The field is written directly, so a resource never given a time carries 100.
		out.writeLong(mDownloadTime);
		// isAssets goes last, as text, so the reader must parse "true" or "false".
		out.writeString(isIsAssets()+"");
		
		
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (!(o instanceof CommonResource)) {
			return false;
		}

		CommonResource another = (CommonResource) o;
		//使用resourceId作为判别标准
		if (this.getResourceId() == null) {
			return false;
		}
		
		if (!(this.getResourceId()).equals(another.getResourceId())) {
			return false;
		} 

		return true;
	}

	@Override
	public final int hashCode() {
		return getResourceId() == null ? 0 : getResourceId().hashCode();
	}
	/**
	 * The constants' names become the stored local-source text through toString.
	 */
	public enum LocalSource{
		assests,sdcard;
	}
}
