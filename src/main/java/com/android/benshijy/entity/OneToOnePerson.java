/*
 * Holds a flat record of 45 fields (41 strings, three ints and one string list) with one setter
 * and one getter per field, none of which validate or convert input. Counts, flags and times all
 * stay as text, so callers parse them as needed. toString prints every field in declaration order.
 * The class is Serializable, which constrains what may be stored in roles.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the fields. Any change to the
 * field list alters it, and older serialized copies no longer deserialize.
 */
public class OneToOnePerson implements Serializable{

    private String about;
    private String alipayAccountNo;
    private String alipayUserName;
    private String birthday;
    private String city;
    /**
     * coin, follower and following are stored as strings, so counting or adding to them requires
     * parsing first.
     */
    private String coin;
    private String company;
    /**
     * consecutivePasswordErrorTimes is a String, so incrementing it means parsing to a number,
     * adding, and converting back. A null or non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String consecutivePasswordErrorTimes;
    private String createdTime;
    private String email;
    /**
     * emailVerified and locked are stored as text rather than boolean, so their true and false
     * forms depend on whatever writes them, and null is possible.
     */
    private String emailVerified;
    private String follower;
    private String following;
    private String gender;
    private String iam;
    /**
     * id and user_id are independent fields. Nothing here keeps them equal, so code that reads one
     * must know which the source filled.
     */
    private String id;
    private String idcard;
    private String job;
    /**
     * largeAvatar, mediumAvatar and smallAvatar are three independent strings; nothing derives one
     * size from another.
     */
    private String largeAvatar;
    /**
     * lastPasswordFailTime, lockDeadline and createdTime are plain strings with no parsing, so
     * ordering or comparing them as times needs conversion by the caller.
     */
    private String lastPasswordFailTime;
    private String lockDeadline;
    private String locked;
    private String mediumAvatar;
    /**
     * mobile and verifiedMobile are separate fields; updating one does not update the other.
     */
    private String mobile;
    private String nickname;
    /**
     * numoff is one of three int fields. Like secrectType and userSex, it reads 0 until set, so
     * zero cannot be told apart from an absent value.
     */
    private int numoff;
    private String organizationId;
    private String qq;
    /**
     * roles is declared as List, but serializing this object succeeds only if the actual list
     * object is Serializable. A non-serializable implementation makes writeObject throw
     * NotSerializableException.
     */
    private List<String> roles;
    private String school;
    private int secrectType;
    private String setup;
    private String signature;
    private String site;
    private String smallAvatar;
    private String staffNo;
    private String title;
    /**
     * truename and idcard also appear in OneToOneCheckName. The two classes share no code, so
     * values must be copied between them by hand.
     */
    private String truename;
    private String type;
    private String uri;
    /**
     * userSex is an int while gender is a String; they are separate fields, and setting one leaves
     * the other unchanged.
     */
    private int userSex;
    private String user_id;
    private String verifiedMobile;
    private String weibo;
    private String wxAccount;

    public void setAbout(String about) {
        this.about = about;
    }

    public String getAbout() {
        return about;
    }

    public void setAlipayAccountNo(String alipayAccountNo) {
        this.alipayAccountNo = alipayAccountNo;
    }

    public String getAlipayAccountNo() {
        return alipayAccountNo;
    }

    public void setAlipayUserName(String alipayUserName) {
        this.alipayUserName = alipayUserName;
    }

    public String getAlipayUserName() {
        return alipayUserName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoin() {
        return coin;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setConsecutivePasswordErrorTimes(
            String consecutivePasswordErrorTimes) {
        this.consecutivePasswordErrorTimes = consecutivePasswordErrorTimes;
    }

    public String getConsecutivePasswordErrorTimes() {
        return consecutivePasswordErrorTimes;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getFollowing() {
        return following;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setIam(String iam) {
        this.iam = iam;
    }

    public String getIam() {
        return iam;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob() {
        return job;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public void setLastPasswordFailTime(String lastPasswordFailTime) {
        this.lastPasswordFailTime = lastPasswordFailTime;
    }

    public String getLastPasswordFailTime() {
        return lastPasswordFailTime;
    }

    public void setLockDeadline(String lockDeadline) {
        this.lockDeadline = lockDeadline;
    }

    public String getLockDeadline() {
        return lockDeadline;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getLocked() {
        return locked;
    }

    public void setMediumAvatar(String mediumAvatar) {
        this.mediumAvatar = mediumAvatar;
    }

    public String getMediumAvatar() {
        return mediumAvatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNumoff(int numoff) {
        this.numoff = numoff;
    }

    public int getNumoff() {
        return numoff;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up through getRoles.
     */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    /**
     * Returns the stored reference, so a caller that adds or removes entries changes this object's
     * roles directly. It returns null if setRoles was never called.
     */
    public List<String> getRoles() {
        return roles;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchool() {
        return school;
    }

    public void setSecrectType(int secrectType) {
        this.secrectType = secrectType;
    }

    public int getSecrectType() {
        return secrectType;
    }

    public void setSetup(String setup) {
        this.setup = setup;
    }

    public String getSetup() {
        return setup;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getTruename() {
        return truename;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setVerifiedMobile(String verifiedMobile) {
        this.verifiedMobile = verifiedMobile;
    }

    public String getVerifiedMobile() {
        return verifiedMobile;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public String getWxAccount() {
        return wxAccount;
    }

	@Override
	public String toString() {
		// Strings print inside single quotes and the ints numoff, secrectType and userSex print
		// bare. roles prints through List.toString, for example roles=[a, b], or roles=null when
		// unset. The result includes idcard, mobile, email and the account fields verbatim, so
		// anything that logs this object records them.
		return "OneToOnePerson{" +
				"about='" + about + '\'' +
				", alipayAccountNo='" + alipayAccountNo + '\'' +
				", alipayUserName='" + alipayUserName + '\'' +
				", birthday='" + birthday + '\'' +
				", city='" + city + '\'' +
				", coin='" + coin + '\'' +
				", company='" + company + '\'' +
				", consecutivePasswordErrorTimes='" + consecutivePasswordErrorTimes + '\'' +
				", createdTime='" + createdTime + '\'' +
				", email='" + email + '\'' +
				", emailVerified='" + emailVerified + '\'' +
				", follower='" + follower + '\'' +
				", following='" + following + '\'' +
				", gender='" + gender + '\'' +
				", iam='" + iam + '\'' +
				", id='" + id + '\'' +
				", idcard='" + idcard + '\'' +
				", job='" + job + '\'' +
				", largeAvatar='" + largeAvatar + '\'' +
				", lastPasswordFailTime='" + lastPasswordFailTime + '\'' +
				", lockDeadline='" + lockDeadline + '\'' +
				", locked='" + locked + '\'' +
				", mediumAvatar='" + mediumAvatar + '\'' +
				", mobile='" + mobile + '\'' +
				", nickname='" + nickname + '\'' +
				", numoff=" + numoff +
				", organizationId='" + organizationId + '\'' +
				", qq='" + qq + '\'' +
				", roles=" + roles +
				", school='" + school + '\'' +
				", secrectType=" + secrectType +
				", setup='" + setup + '\'' +
				", signature='" + signature + '\'' +
				", site='" + site + '\'' +
				", smallAvatar='" + smallAvatar + '\'' +
				", staffNo='" + staffNo + '\'' +
				", title='" + title + '\'' +
				", truename='" + truename + '\'' +
				", type='" + type + '\'' +
				", uri='" + uri + '\'' +
				", userSex=" + userSex +
				", user_id='" + user_id + '\'' +
				", verifiedMobile='" + verifiedMobile + '\'' +
				", weibo='" + weibo + '\'' +
				", wxAccount='" + wxAccount + '\'' +
				'}';
	}
}
