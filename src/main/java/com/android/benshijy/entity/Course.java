/*
 * Holds a course record as 65 private fields: 58 strings, three ints and four lists, each with one
 * plain setter and getter. Values go in and out unchanged, and nothing validates, converts or
 * links fields. Counts, prices and times therefore stay text that callers must parse themselves.
 * Lists are stored and returned by reference, so callers share them with this object. Serializing
 * a Course writes every field and list element, and toString renders all fields in declaration
 * order for logging.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

public class Course implements Serializable {

	/**
	 * String fields start as null and stay null until their setter runs; toString then prints them
	 * as 'null' inside quotes, e.g. about='null'.
	 */
	private String about;
	private String address;
	private String approval;
	/**
	 * setAudiences keeps the caller's list object itself, so adding to that list later also
	 * changes what getAudiences returns.
	 */
	private List<String> audiences;
	/**
	 * Times and dates such as beginDate, createdTime, endTime and startTime are plain strings with
	 * no checked format, so comparing them needs parsing first.
	 */
	private String beginDate;
	private String categoryId;
	private String certi;
	/**
	 * coinPrice and originCoinPrice, like price and originPrice, are text;
	 * Double.parseDouble("12.5") yields 12.5, but a null or empty value throws, so check before
	 * parsing.
	 */
	private String coinName;
	private String coinPrice;
	private String createdTime;
	/**
	 * Day counts are kept as text; Integer.parseInt on "3" gives 3, while "3.0" or null makes it
	 * throw NumberFormatException.
	 */
	private String daysOfNotifyBeforeDeadline;
	private String deadlineNotify;
	private String discount;
	private String discountId;
	private String endTime;
	private String expiryDay;
	private String freeEndTime;
	private String freeStartTime;
	private String giveCredit;
	/**
	 * goals is shared by reference like audiences; serializing a Course writes the list and each
	 * of its strings.
	 */
	private List<String> goals;
	/**
	 * hitNum is a count stored as text, so incrementing it means parsing, adding, and writing a
	 * new string back through setHitNum.
	 */
	private String hitNum;
	/**
	 * id is a String, so compare two courses' ids with equals; == checks object identity and can
	 * be false for equal text.
	 */
	private String id;
	private String income;
	/**
	 * largePicture, middlePicture and smallPicture are three independent strings; setting one
	 * leaves the others untouched.
	 */
	private String largePicture;
	private String lessonNum;
	private String liveAddress;
	private String locationId;
	private String locked;
	private String maxRate;
	private String maxStudentNum;
	/**
	 * member is plain text here, separate from the Member object that ClassContent pairs with a
	 * Course.
	 */
	private String member;
	/**
	 * memberIsLearned and memberLearnedNum are ints, so they read 0 rather than null when never
	 * set, and toString prints them unquoted.
	 */
	private int memberIsLearned;
	private int memberLearnedNum;
	private String middlePicture;
	/**
	 * needapproval is an int while approval is a String; this class keeps no relation between
	 * them.
	 */
	private int needapproval;
	private String noteNum;
	private String originCoinPrice;
	private String originPrice;
	private String parentId;
	private String periods;
	/**
	 * price is text; new BigDecimal("19.90") keeps the digits exactly, whereas double arithmetic
	 * can round, e.g. 0.1 + 0.2 prints 0.30000000000000004.
	 */
	private String price;
	private String priceType;
	/**
	 * rating and ratingNum are separate strings; nothing here derives one from the other or checks
	 * a range.
	 */
	private String rating;
	private String ratingNum;
	private String recommended;
	private String recommendedSeq;
	private String recommendedTime;
	private String rootId;
	private String serializeMode;
	private String showStudentNumType;
	private String singleBuy;
	private String smallPicture;
	private String startTime;
	private String status;
	private String studentNum;
	private String subtitle;
	/**
	 * tags is the third String list; like audiences and goals it is stored by reference.
	 */
	private List<String> tags;
	/**
	 * Serializing a Course also writes this list and each Teachers element. Every element must
	 * implement Serializable, or writeObject throws NotSerializableException.
	 */
	private List<Teachers> teachers;
	private String title;
	private String type;
	private String useInClassroom;
	private String userId;
	private String userName;
	private String vipLevelId;
	private String watchLimit;

	/**
	 * Each setter assigns its argument without checks or copies: a repeat call overwrites the
	 * value, and passing null clears it.
	 */
	public void setAbout(String about){
		this.about = about;
	}
	public String getAbout() {
		return about;
	}

	public void setAddress(String address){
		this.address = address;
	}
	public String getAddress() {
		return address;
	}

	public void setApproval(String approval){
		this.approval = approval;
	}
	public String getApproval() {
		return approval;
	}

	public void setAudiences(List<String> audiences){
		this.audiences = audiences;
	}
	/**
	 * Returns the stored list, not a copy, so a caller modifying it modifies this Course.
	 */
	public List<String> getAudiences() {
		return audiences;
	}

	public void setBeginDate(String beginDate){
		this.beginDate = beginDate;
	}
	public String getBeginDate() {
		return beginDate;
	}

	public void setCategoryId(String categoryId){
		this.categoryId = categoryId;
	}
	public String getCategoryId() {
		return categoryId;
	}

	public void setCerti(String certi){
		this.certi = certi;
	}
	public String getCerti() {
		return certi;
	}

	public void setCoinName(String coinName){
		this.coinName = coinName;
	}
	public String getCoinName() {
		return coinName;
	}

	public void setCoinPrice(String coinPrice){
		this.coinPrice = coinPrice;
	}
	public String getCoinPrice() {
		return coinPrice;
	}

	public void setCreatedTime(String createdTime){
		this.createdTime = createdTime;
	}
	public String getCreatedTime() {
		return createdTime;
	}

	public void setDaysOfNotifyBeforeDeadline(String daysOfNotifyBeforeDeadline){
		this.daysOfNotifyBeforeDeadline = daysOfNotifyBeforeDeadline;
	}
	public String getDaysOfNotifyBeforeDeadline() {
		return daysOfNotifyBeforeDeadline;
	}

	public void setDeadlineNotify(String deadlineNotify){
		this.deadlineNotify = deadlineNotify;
	}
	public String getDeadlineNotify() {
		return deadlineNotify;
	}

	public void setDiscount(String discount){
		this.discount = discount;
	}
	public String getDiscount() {
		return discount;
	}

	public void setDiscountId(String discountId){
		this.discountId = discountId;
	}
	public String getDiscountId() {
		return discountId;
	}

	public void setEndTime(String endTime){
		this.endTime = endTime;
	}
	public String getEndTime() {
		return endTime;
	}

	public void setExpiryDay(String expiryDay){
		this.expiryDay = expiryDay;
	}
	public String getExpiryDay() {
		return expiryDay;
	}

	public void setFreeEndTime(String freeEndTime){
		this.freeEndTime = freeEndTime;
	}
	public String getFreeEndTime() {
		return freeEndTime;
	}

	public void setFreeStartTime(String freeStartTime){
		this.freeStartTime = freeStartTime;
	}
	public String getFreeStartTime() {
		return freeStartTime;
	}

	public void setGiveCredit(String giveCredit){
		this.giveCredit = giveCredit;
	}
	public String getGiveCredit() {
		return giveCredit;
	}

	public void setGoals(List<String> goals){
		this.goals = goals;
	}
	public List<String> getGoals() {
		return goals;
	}

	public void setHitNum(String hitNum){
		this.hitNum = hitNum;
	}
	public String getHitNum() {
		return hitNum;
	}

	/**
	 * setId accepts any text, including null or empty, so code relying on a present id must check
	 * it after reading.
	 */
	public void setId(String id){
		this.id = id;
	}
	public String getId() {
		return id;
	}

	public void setIncome(String income){
		this.income = income;
	}
	public String getIncome() {
		return income;
	}

	public void setLargePicture(String largePicture){
		this.largePicture = largePicture;
	}
	public String getLargePicture() {
		return largePicture;
	}

	/**
	 * lessonNum is a count held as text; it is never compared against any list of lessons in this
	 * class.
	 */
	public void setLessonNum(String lessonNum){
		this.lessonNum = lessonNum;
	}
	public String getLessonNum() {
		return lessonNum;
	}

	public void setLiveAddress(String liveAddress){
		this.liveAddress = liveAddress;
	}
	public String getLiveAddress() {
		return liveAddress;
	}

	public void setLocationId(String locationId){
		this.locationId = locationId;
	}
	public String getLocationId() {
		return locationId;
	}

	public void setLocked(String locked){
		this.locked = locked;
	}
	public String getLocked() {
		return locked;
	}

	public void setMaxRate(String maxRate){
		this.maxRate = maxRate;
	}
	public String getMaxRate() {
		return maxRate;
	}

	public void setMaxStudentNum(String maxStudentNum){
		this.maxStudentNum = maxStudentNum;
	}
	public String getMaxStudentNum() {
		return maxStudentNum;
	}

	public void setMember(String member){
		this.member = member;
	}
	public String getMember() {
		return member;
	}

	/**
	 * Takes any int, negatives included; no set of allowed values is enforced.
	 */
	public void setMemberIsLearned(int memberIsLearned){
		this.memberIsLearned = memberIsLearned;
	}
	public int getMemberIsLearned() {
		return memberIsLearned;
	}

	/**
	 * memberLearnedNum is set independently of memberIsLearned, so the two can disagree unless
	 * callers update both.
	 */
	public void setMemberLearnedNum(int memberLearnedNum){
		this.memberLearnedNum = memberLearnedNum;
	}
	public int getMemberLearnedNum() {
		return memberLearnedNum;
	}

	public void setMiddlePicture(String middlePicture){
		this.middlePicture = middlePicture;
	}
	public String getMiddlePicture() {
		return middlePicture;
	}

	/**
	 * Accepts any int for needapproval; 0 is also what an unset field reads.
	 */
	public void setNeedapproval(int needapproval){
		this.needapproval = needapproval;
	}
	public int getNeedapproval() {
		return needapproval;
	}

	public void setNoteNum(String noteNum){
		this.noteNum = noteNum;
	}
	public String getNoteNum() {
		return noteNum;
	}

	public void setOriginCoinPrice(String originCoinPrice){
		this.originCoinPrice = originCoinPrice;
	}
	public String getOriginCoinPrice() {
		return originCoinPrice;
	}

	public void setOriginPrice(String originPrice){
		this.originPrice = originPrice;
	}
	public String getOriginPrice() {
		return originPrice;
	}

	public void setParentId(String parentId){
		this.parentId = parentId;
	}
	public String getParentId() {
		return parentId;
	}

	public void setPeriods(String periods){
		this.periods = periods;
	}
	public String getPeriods() {
		return periods;
	}

	/**
	 * Changing price leaves originPrice, discount and coinPrice as they were; callers must keep
	 * them consistent.
	 */
	public void setPrice(String price){
		this.price = price;
	}
	public String getPrice() {
		return price;
	}

	public void setPriceType(String priceType){
		this.priceType = priceType;
	}
	public String getPriceType() {
		return priceType;
	}

	public void setRating(String rating){
		this.rating = rating;
	}
	public String getRating() {
		return rating;
	}

	public void setRatingNum(String ratingNum){
		this.ratingNum = ratingNum;
	}
	public String getRatingNum() {
		return ratingNum;
	}

	public void setRecommended(String recommended){
		this.recommended = recommended;
	}
	public String getRecommended() {
		return recommended;
	}

	public void setRecommendedSeq(String recommendedSeq){
		this.recommendedSeq = recommendedSeq;
	}
	public String getRecommendedSeq() {
		return recommendedSeq;
	}

	public void setRecommendedTime(String recommendedTime){
		this.recommendedTime = recommendedTime;
	}
	public String getRecommendedTime() {
		return recommendedTime;
	}

	public void setRootId(String rootId){
		this.rootId = rootId;
	}
	public String getRootId() {
		return rootId;
	}

	public void setSerializeMode(String serializeMode){
		this.serializeMode = serializeMode;
	}
	public String getSerializeMode() {
		return serializeMode;
	}

	public void setShowStudentNumType(String showStudentNumType){
		this.showStudentNumType = showStudentNumType;
	}
	public String getShowStudentNumType() {
		return showStudentNumType;
	}

	public void setSingleBuy(String singleBuy){
		this.singleBuy = singleBuy;
	}
	public String getSingleBuy() {
		return singleBuy;
	}

	public void setSmallPicture(String smallPicture){
		this.smallPicture = smallPicture;
	}
	public String getSmallPicture() {
		return smallPicture;
	}

	/**
	 * startTime and endTime are set separately, so nothing stops endTime from holding an earlier
	 * time.
	 */
	public void setStartTime(String startTime){
		this.startTime = startTime;
	}
	public String getStartTime() {
		return startTime;
	}

	public void setStatus(String status){
		this.status = status;
	}
	public String getStatus() {
		return status;
	}

	public void setStudentNum(String studentNum){
		this.studentNum = studentNum;
	}
	public String getStudentNum() {
		return studentNum;
	}

	public void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}
	public String getSubtitle() {
		return subtitle;
	}

	public void setTags(List<String> tags){
		this.tags = tags;
	}
	public List<String> getTags() {
		return tags;
	}

	/**
	 * Stores the caller's list; a null argument makes getTeachers return null, so callers
	 * iterating it should check first.
	 */
	public void setTeachers(List<Teachers> teachers){
		this.teachers = teachers;
	}
	/**
	 * Returns the same list object that was stored, so edits made through it show on this Course
	 * and in later serialization.
	 */
	public List<Teachers> getTeachers() {
		return teachers;
	}

	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public void setType(String type){
		this.type = type;
	}
	public String getType() {
		return type;
	}

	public void setUseInClassroom(String useInClassroom){
		this.useInClassroom = useInClassroom;
	}
	public String getUseInClassroom() {
		return useInClassroom;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}
	public String getUserId() {
		return userId;
	}

	public void setUserName(String userName){
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}

	public void setVipLevelId(String vipLevelId){
		this.vipLevelId = vipLevelId;
	}
	public String getVipLevelId() {
		return vipLevelId;
	}

	/**
	 * watchLimit is the last field and, like the rest, is a String set without any check.
	 */
	public void setWatchLimit(String watchLimit){
		this.watchLimit = watchLimit;
	}
	public String getWatchLimit() {
		return watchLimit;
	}

	/**
	 * toString reads all 65 fields in declaration order, with strings in single quotes and ints
	 * and lists bare; e.g. title "Java" and tags [a, b] give title='Java', tags=[a, b].
	 */
	@Override
	public String toString() {
		// Lists print through their own toString, so teachers shows each element's toString; large
		// lists make very long log lines.
		return "Course" + "{" +
				"about='" + about + '\'' +
				", address='" + address + '\'' +
				", approval='" + approval + '\'' +
				", audiences=" + audiences +
				", beginDate='" + beginDate + '\'' +
				", categoryId='" + categoryId + '\'' +
				", certi='" + certi + '\'' +
				", coinName='" + coinName + '\'' +
				", coinPrice='" + coinPrice + '\'' +
				", createdTime='" + createdTime + '\'' +
				", daysOfNotifyBeforeDeadline='" + daysOfNotifyBeforeDeadline + '\'' +
				", deadlineNotify='" + deadlineNotify + '\'' +
				", discount='" + discount + '\'' +
				", discountId='" + discountId + '\'' +
				", endTime='" + endTime + '\'' +
				", expiryDay='" + expiryDay + '\'' +
				", freeEndTime='" + freeEndTime + '\'' +
				", freeStartTime='" + freeStartTime + '\'' +
				", giveCredit='" + giveCredit + '\'' +
				", goals=" + goals +
				", hitNum='" + hitNum + '\'' +
				", id='" + id + '\'' +
				", income='" + income + '\'' +
				", largePicture='" + largePicture + '\'' +
				", lessonNum='" + lessonNum + '\'' +
				", liveAddress='" + liveAddress + '\'' +
				", locationId='" + locationId + '\'' +
				", locked='" + locked + '\'' +
				", maxRate='" + maxRate + '\'' +
				", maxStudentNum='" + maxStudentNum + '\'' +
				", member='" + member + '\'' +
				", memberIsLearned=" + memberIsLearned +
				", memberLearnedNum=" + memberLearnedNum +
				", middlePicture='" + middlePicture + '\'' +
				", needapproval=" + needapproval +
				", noteNum='" + noteNum + '\'' +
				", originCoinPrice='" + originCoinPrice + '\'' +
				", originPrice='" + originPrice + '\'' +
				", parentId='" + parentId + '\'' +
				", periods='" + periods + '\'' +
				", price='" + price + '\'' +
				", priceType='" + priceType + '\'' +
				", rating='" + rating + '\'' +
				", ratingNum='" + ratingNum + '\'' +
				", recommended='" + recommended + '\'' +
				", recommendedSeq='" + recommendedSeq + '\'' +
				", recommendedTime='" + recommendedTime + '\'' +
				", rootId='" + rootId + '\'' +
				", serializeMode='" + serializeMode + '\'' +
				", showStudentNumType='" + showStudentNumType + '\'' +
				", singleBuy='" + singleBuy + '\'' +
				", smallPicture='" + smallPicture + '\'' +
				", startTime='" + startTime + '\'' +
				", status='" + status + '\'' +
				", studentNum='" + studentNum + '\'' +
				", subtitle='" + subtitle + '\'' +
				", tags=" + tags +
				", teachers=" + teachers +
				", title='" + title + '\'' +
				", type='" + type + '\'' +
				", useInClassroom='" + useInClassroom + '\'' +
				", userId='" + userId + '\'' +
				", userName='" + userName + '\'' +
				", vipLevelId='" + vipLevelId + '\'' +
				", watchLimit='" + watchLimit + '\'' +
				'}';
	}
}
