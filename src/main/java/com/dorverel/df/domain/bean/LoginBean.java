/*
 * Holds one user record as a plain mutable object: each private field has a getter that returns it
 * and a setter that overwrites it, with no checks, conversions or links between fields. Fields
 * keep Java defaults (null, 0, false, 0.0) until a setter runs, so a caller cannot tell an unset
 * value from an explicit zero or false. Dates and times stay as Strings exactly as supplied and
 * are never parsed here. The two lists and the Object field are stored and returned by reference,
 * so changes made through a returned list show up in the bean.
 */
package com.dorverel.df.domain.bean;

import java.util.List;

/**
 * 此类是用于处理json解析后得到的相应数据
 */
public class LoginBean {

    /**
     * MIID is a String while EMIID further down is an int; they are separate fields and nothing
     * converts or compares one with the other.
     */
    private String MIID;
    private String UserName;
    private String Password;
    private String Mobile;
    private String Email;
    private String Name;
    /**
     * Sex is a bare int code with no range check, so any int passed to setSex is kept, and 0 is
     * also what a bean reports when the value was never set.
     */
    private int Sex;
    private String Area;
    /**
     * _memberStatus and MemberStatus further down are two distinct int fields with their own
     * accessors; writing one leaves the other untouched, so code reading member status must pick
     * the one its data source actually fills.
     */
    private int _memberStatus;
    /**
     * This and the other boolean fields default to false, so a value that was never set reads the
     * same as an explicit false.
     */
    private boolean IsAddRecordHistoryFlag;
    /**
     * Brithdate, like every other date or time field here, is a String with no format enforced;
     * ordering or comparing these values needs parsing by the caller.
     */
    private String Brithdate;
    private String LastLoginTime;
    private String SelfCardNo;
    /**
     * MemberLevel and MemberLevelName are set independently, so nothing keeps the name in step
     * with the number; a change to one needs a matching change to the other.
     */
    private int MemberLevel;
    private String MemberLevelName;
    private int VouchersCount;
    private String ImgUrl;
    private String Province;
    private String City;
    private String PicPath;
    private String DriverLicense;
    /**
     * UserType and UserTypeName follow the same rule: two separate fields, neither derived from
     * the other.
     */
    private int UserType;
    private String UserTypeName;
    private int Point;
    /**
     * EnableStatus is a String while IsEnabled below is a boolean; they are stored separately and
     * neither is computed from the other.
     */
    private String EnableStatus;
    private String DriverLicenseStatusName;
    /**
     * DriverLicenseStatus and DriverLicenseStatusName are also paired only by name; setting the
     * code does not update the text.
     */
    private int DriverLicenseStatus;
    private String DriverLicenseEffectiveDate;
    private String SendExpirationReminderDate;
    private int MemberStatus;
    private boolean IsNewModel;
    /**
     * CareFieldsType and CareFields are independent lists; no size or order relation between them
     * is checked, and either stays null if its setter is never called.
     */
    private List<Integer> CareFieldsType;
    private List<String> CareFields;
    /**
     * AuditReason is typed Object, so whatever value was set comes back as it is; callers must
     * check its runtime type before casting.
     */
    private Object AuditReason;
    /**
     * DoCash, CanCash, Balance and ReturnMoney are doubles stored without rounding, sign or range
     * checks.
     */
    private double DoCash;
    private double CanCash;
    private String JSZPicPositive;
    private String JSZPicOtherSide;
    private int PromotionCount;
    private int OrderCount;
    private String BalanceTime;
    private double Balance;
    private double ReturnMoney;
    private boolean IsCredit;
    private String HomeAddress;
    private String CompanyName;
    private String CompanyAddress;
    private String SelfCardImgUrl;
    private String DriverLicenseImgUrl;
    private boolean IsEnabled;
    private boolean IsLimit;
    private String LimitReason;
    private String CreateUser;
    private String CreateDate;
    private String ModifyUser;
    private String ModifyDate;
    private String CardID;
    private String CheckDate;
    private String ReceiveAddress;
    private int EMIID;
    private int AppCode;
    private String AppVersion;
    private boolean IsEnterpriseUser;
    private boolean IsValid;
    /**
     * ValidationMessage and IsValid are plain stored values; nothing in this class works out
     * validity from the other fields.
     */
    private String ValidationMessage;

    public String getMIID() {
        return MIID;
    }

    public void setMIID(String MIID) {
        this.MIID = MIID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    /**
     * Accessor names follow the field name literally, so this pair is get_memberStatus and
     * set_memberStatus, distinct from getMemberStatus and setMemberStatus further down.
     */
    public int get_memberStatus() {
        return _memberStatus;
    }

    public void set_memberStatus(int _memberStatus) {
        this._memberStatus = _memberStatus;
    }

    /**
     * Boolean getters in this class use the getIs prefix rather than is, and each returns its
     * stored field directly.
     */
    public boolean getIsAddRecordHistoryFlag() {
        return IsAddRecordHistoryFlag;
    }

    public void setIsAddRecordHistoryFlag(boolean IsAddRecordHistoryFlag) {
        this.IsAddRecordHistoryFlag = IsAddRecordHistoryFlag;
    }

    public String getBrithdate() {
        return Brithdate;
    }

    public void setBrithdate(String Brithdate) {
        this.Brithdate = Brithdate;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    public String getSelfCardNo() {
        return SelfCardNo;
    }

    public void setSelfCardNo(String SelfCardNo) {
        this.SelfCardNo = SelfCardNo;
    }

    public int getMemberLevel() {
        return MemberLevel;
    }

    public void setMemberLevel(int MemberLevel) {
        this.MemberLevel = MemberLevel;
    }

    public String getMemberLevelName() {
        return MemberLevelName;
    }

    public void setMemberLevelName(String MemberLevelName) {
        this.MemberLevelName = MemberLevelName;
    }

    public int getVouchersCount() {
        return VouchersCount;
    }

    public void setVouchersCount(int VouchersCount) {
        this.VouchersCount = VouchersCount;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String PicPath) {
        this.PicPath = PicPath;
    }

    public String getDriverLicense() {
        return DriverLicense;
    }

    public void setDriverLicense(String DriverLicense) {
        this.DriverLicense = DriverLicense;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    public void setUserTypeName(String UserTypeName) {
        this.UserTypeName = UserTypeName;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int Point) {
        this.Point = Point;
    }

    public String getEnableStatus() {
        return EnableStatus;
    }

    public void setEnableStatus(String EnableStatus) {
        this.EnableStatus = EnableStatus;
    }

    public String getDriverLicenseStatusName() {
        return DriverLicenseStatusName;
    }

    public void setDriverLicenseStatusName(String DriverLicenseStatusName) {
        this.DriverLicenseStatusName = DriverLicenseStatusName;
    }

    public int getDriverLicenseStatus() {
        return DriverLicenseStatus;
    }

    public void setDriverLicenseStatus(int DriverLicenseStatus) {
        this.DriverLicenseStatus = DriverLicenseStatus;
    }

    public String getDriverLicenseEffectiveDate() {
        return DriverLicenseEffectiveDate;
    }

    public void setDriverLicenseEffectiveDate(String DriverLicenseEffectiveDate) {
        this.DriverLicenseEffectiveDate = DriverLicenseEffectiveDate;
    }

    public String getSendExpirationReminderDate() {
        return SendExpirationReminderDate;
    }

    public void setSendExpirationReminderDate(String SendExpirationReminderDate) {
        this.SendExpirationReminderDate = SendExpirationReminderDate;
    }

    /**
     * Reads only MemberStatus; a value written through set_memberStatus is not seen here.
     */
    public int getMemberStatus() {
        return MemberStatus;
    }

    public void setMemberStatus(int MemberStatus) {
        this.MemberStatus = MemberStatus;
    }

    public boolean getIsNewModel() {
        return IsNewModel;
    }

    public void setIsNewModel(boolean IsNewModel) {
        this.IsNewModel = IsNewModel;
    }

    /**
     * Returns the same list object the bean holds, not a copy; adding to or clearing it changes
     * the bean's state for every holder of that reference.
     */
    public List<Integer> getCareFieldsType() {
        return CareFieldsType;
    }

    /**
     * Stores the caller's list reference unchanged: later edits the caller makes to that list show
     * through getCareFieldsType, and passing null sets the field back to null.
     */
    public void setCareFieldsType(List<Integer> CareFieldsType) {
        this.CareFieldsType = CareFieldsType;
    }

    /**
     * Returns the held list itself, so the same sharing as getCareFieldsType applies.
     */
    public List<String> getCareFields() {
        return CareFields;
    }

    /**
     * Keeps the given reference with no copy or null check, like setCareFieldsType.
     */
    public void setCareFields(List<String> CareFields) {
        this.CareFields = CareFields;
    }

    public Object getAuditReason() {
        return AuditReason;
    }

    /**
     * Accepts any object, including null, without checks.
     */
    public void setAuditReason(Object AuditReason) {
        this.AuditReason = AuditReason;
    }

    public double getDoCash() {
        return DoCash;
    }

    public void setDoCash(double DoCash) {
        this.DoCash = DoCash;
    }

    public double getCanCash() {
        return CanCash;
    }

    public void setCanCash(double CanCash) {
        this.CanCash = CanCash;
    }

    public String getJSZPicPositive() {
        return JSZPicPositive;
    }

    public void setJSZPicPositive(String JSZPicPositive) {
        this.JSZPicPositive = JSZPicPositive;
    }

    public String getJSZPicOtherSide() {
        return JSZPicOtherSide;
    }

    public void setJSZPicOtherSide(String JSZPicOtherSide) {
        this.JSZPicOtherSide = JSZPicOtherSide;
    }

    public int getPromotionCount() {
        return PromotionCount;
    }

    public void setPromotionCount(int PromotionCount) {
        this.PromotionCount = PromotionCount;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int OrderCount) {
        this.OrderCount = OrderCount;
    }

    public String getBalanceTime() {
        return BalanceTime;
    }

    public void setBalanceTime(String BalanceTime) {
        this.BalanceTime = BalanceTime;
    }

    public double getBalance() {
        return Balance;
    }

    /**
     * Overwrites the stored balance outright; no arithmetic against the previous value is done, so
     * any change must be worked out by the caller first, for example a balance of 50.0 and a
     * charge of 20.0 means passing 30.0.
     */
    public void setBalance(double Balance) {
        this.Balance = Balance;
    }

    public double getReturnMoney() {
        return ReturnMoney;
    }

    /**
     * Stores the amount as given; it is not added to or checked against Balance.
     */
    public void setReturnMoney(double ReturnMoney) {
        this.ReturnMoney = ReturnMoney;
    }

    public boolean getIsCredit() {
        return IsCredit;
    }

    public void setIsCredit(boolean IsCredit) {
        this.IsCredit = IsCredit;
    }

    public String getHomeAddress() {
        return HomeAddress;
    }

    public void setHomeAddress(String HomeAddress) {
        this.HomeAddress = HomeAddress;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String CompanyAddress) {
        this.CompanyAddress = CompanyAddress;
    }

    public String getSelfCardImgUrl() {
        return SelfCardImgUrl;
    }

    public void setSelfCardImgUrl(String SelfCardImgUrl) {
        this.SelfCardImgUrl = SelfCardImgUrl;
    }

    public String getDriverLicenseImgUrl() {
        return DriverLicenseImgUrl;
    }

    public void setDriverLicenseImgUrl(String DriverLicenseImgUrl) {
        this.DriverLicenseImgUrl = DriverLicenseImgUrl;
    }

    public boolean getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(boolean IsEnabled) {
        this.IsEnabled = IsEnabled;
    }

    public boolean getIsLimit() {
        return IsLimit;
    }

    public void setIsLimit(boolean IsLimit) {
        this.IsLimit = IsLimit;
    }

    public String getLimitReason() {
        return LimitReason;
    }

    public void setLimitReason(String LimitReason) {
        this.LimitReason = LimitReason;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String CreateUser) {
        this.CreateUser = CreateUser;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getModifyUser() {
        return ModifyUser;
    }

    public void setModifyUser(String ModifyUser) {
        this.ModifyUser = ModifyUser;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String ModifyDate) {
        this.ModifyDate = ModifyDate;
    }

    public String getCardID() {
        return CardID;
    }

    public void setCardID(String CardID) {
        this.CardID = CardID;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String CheckDate) {
        this.CheckDate = CheckDate;
    }

    public String getReceiveAddress() {
        return ReceiveAddress;
    }

    public void setReceiveAddress(String ReceiveAddress) {
        this.ReceiveAddress = ReceiveAddress;
    }

    /**
     * EMIID is an int, so an unset bean reports 0 here rather than null.
     */
    public int getEMIID() {
        return EMIID;
    }

    public void setEMIID(int EMIID) {
        this.EMIID = EMIID;
    }

    public int getAppCode() {
        return AppCode;
    }

    public void setAppCode(int AppCode) {
        this.AppCode = AppCode;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }

    public boolean getIsEnterpriseUser() {
        return IsEnterpriseUser;
    }

    public void setIsEnterpriseUser(boolean IsEnterpriseUser) {
        this.IsEnterpriseUser = IsEnterpriseUser;
    }

    /**
     * Returns only the last stored flag; it is not recomputed from any other field.
     */
    public boolean getIsValid() {
        return IsValid;
    }

    public void setIsValid(boolean IsValid) {
        this.IsValid = IsValid;
    }

    public String getValidationMessage() {
        return ValidationMessage;
    }

    /**
     * Overwrites the message; setting IsValid does not clear or change it, so the two must be
     * updated together by the caller.
     */
    public void setValidationMessage(String ValidationMessage) {
        this.ValidationMessage = ValidationMessage;
    }
}
