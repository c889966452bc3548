/*
 * Carries one user's account, profile, licence, balance and membership data as a mutable bean;
 * every setter stores its argument as is and every getter returns it. Nothing checks, converts or
 * links fields, so callers must keep related pairs in step. The same data appears in this
 * package's request beans with other types or spellings, such as MIID as a String in
 * UpDateUserInfo, so copied values may need explicit conversion.
 */
package com.dorverel.df.domain;

import java.util.List;

/**
 * Holds one user record as plain fields, each with one setter and one getter and no other logic.
 * Primitive fields default to 0, 0.0 or false, so a value that was never set reads the same as a
 * real zero or false. String, Object and List fields default to null.
 */
public class UserInfo {

    /**
     * AppCode is an int here but a String in RequestData, whose default is "1".
     * Integer.parseInt("1") gives 1, while a non-numeric string throws NumberFormatException.
     */
    private int AppCode;
    /**
     * Compared as plain strings, versions sort wrongly: "1.10" comes before "1.9" because the
     * character '1' is less than '9'.
     */
    private String AppVersion;
    /**
     * Area, City and Province are Strings here as in UpDateUserInfo, so they copy across one to
     * one.
     */
    private String Area;
    /**
     * AuditReason is typed Object, so it accepts any value or null. Callers must check its runtime
     * type before casting, or a ClassCastException follows.
     */
    private Object AuditReason;
    /**
     * Balance, CanCash, DoCash and ReturnMoney are doubles, so arithmetic on them is binary
     * floating point: 0.1 + 0.2 gives 0.30000000000000004. Round before comparing or showing
     * totals.
     */
    private double Balance;
    /**
     * BalanceTime and the other date and time fields are raw Strings; nothing here parses them or
     * checks their format.
     */
    private String BalanceTime;
    /**
     * Brithdate is spelled the same way in the field, setter and getter, so rename all three
     * together.
     */
    private String Brithdate;
    /**
     * CanCash and DoCash are stored apart from Balance; setting either changes neither Balance nor
     * the other.
     */
    private double CanCash;
    /**
     * CardID and SelfCardNo are independent strings, and this class never passes either to
     * CheckIDCard.IDCardValidate.
     */
    private String CardID;
    /**
     * CareFields and CareFieldsType are separate lists; nothing keeps their sizes matched, so
     * entry i of one need not belong with entry i of the other.
     */
    private List<String> CareFields;
    private List<Integer> CareFieldsType;
    private String CheckDate;
    private String City;
    private String CompanyAddress;
    private String CompanyName;
    private String CreateDate;
    private String CreateUser;
    private double DoCash;
    /**
     * DriverLicense, DriverLicenseImgUrl and the two JSZPic fields are four separate strings;
     * setting one never fills another.
     */
    private String DriverLicense;
    private String DriverLicenseEffectiveDate;
    private String DriverLicenseImgUrl;
    /**
     * Each numeric code has a separate name field: DriverLicenseStatus and
     * DriverLicenseStatusName, MemberLevel and MemberLevelName, UserType and UserTypeName. Setting
     * one never updates its partner.
     */
    private int DriverLicenseStatus;
    private String DriverLicenseStatusName;
    private int EMIID;
    private String Email;
    private String EnableStatus;
    private String HomeAddress;
    /**
     * ImgUrl and PicPath are separate fields; setImgUrl leaves PicPath as it was.
     */
    private String ImgUrl;
    private boolean IsAddRecordHistoryFlag;
    private boolean IsCredit;
    /**
     * IsEnabled and EnableStatus are independent fields, as are IsValid and ValidationMessage. No
     * setter keeps either pair in step.
     */
    private boolean IsEnabled;
    private boolean IsEnterpriseUser;
    private boolean IsLimit;
    private boolean IsNewModel;
    private boolean IsValid;
    private String JSZPicOtherSide;
    private String JSZPicPositive;
    private String LastLoginTime;
    private String LimitReason;
    /**
     * MIID and EMIID are ints defaulting to 0, while MIID is a String in GetUserInfo and
     * UpdateDrivingLicenseInfo.
     */
    private int MIID;
    private int MemberLevel;
    private String MemberLevelName;
    /**
     * MemberStatus and _memberStatus are two separate fields with separate accessors; writing one
     * leaves the other unchanged.
     */
    private int MemberStatus;
    private String Mobile;
    private String ModifyDate;
    private String ModifyUser;
    private String Name;
    /**
     * Count and point fields accept any int, including negatives; no setter checks a range.
     */
    private int OrderCount;
    /**
     * getPassword returns the stored text unchanged.
     */
    private String Password;
    private String PicPath;
    /**
     * Point, PromotionCount and VouchersCount are ints, so a caller adding to them wraps past
     * 2147483647 to -2147483648 without an error.
     */
    private int Point;
    private int PromotionCount;
    private String Province;
    private String ReceiveAddress;
    private double ReturnMoney;
    private String SelfCardImgUrl;
    private String SelfCardNo;
    private String SendExpirationReminderDate;
    /**
     * Sex is stored as any int, with no range check.
     */
    private int Sex;
    /**
     * UserName is also set in LoginInfo and RegisterInfo; nothing ties those values to this one.
     */
    private String UserName;
    private int UserType;
    private String UserTypeName;
    private String ValidationMessage;
    private int VouchersCount;
    private int _memberStatus;

    /**
     * Writes only _memberStatus; getMemberStatus still returns MemberStatus.
     */
    public void set_memberStatus(int _memberStatus) {
        this._memberStatus = _memberStatus;
    }

    public void setIsAddRecordHistoryFlag(boolean IsAddRecordHistoryFlag) {
        this.IsAddRecordHistoryFlag = IsAddRecordHistoryFlag;
    }

    /**
     * Keeps the object reference with its runtime type, for example a String or a Map, and
     * getAuditReason returns that same reference.
     */
    public void setAuditReason(Object AuditReason) {
        this.AuditReason = AuditReason;
    }

    public void setDoCash(double DoCash) {
        this.DoCash = DoCash;
    }

    public void setCanCash(double CanCash) {
        this.CanCash = CanCash;
    }

    public void setJSZPicPositive(String JSZPicPositive) {
        this.JSZPicPositive = JSZPicPositive;
    }

    public void setJSZPicOtherSide(String JSZPicOtherSide) {
        this.JSZPicOtherSide = JSZPicOtherSide;
    }

    public void setMemberLevelName(String MemberLevelName) {
        this.MemberLevelName = MemberLevelName;
    }

    public void setUserTypeName(String UserTypeName) {
        this.UserTypeName = UserTypeName;
    }

    public void setPromotionCount(int PromotionCount) {
        this.PromotionCount = PromotionCount;
    }

    public void setPicPath(String PicPath) {
        this.PicPath = PicPath;
    }

    public void setBrithdate(String Brithdate) {
        this.Brithdate = Brithdate;
    }

    public void setDriverLicenseStatusName(String DriverLicenseStatusName) {
        this.DriverLicenseStatusName = DriverLicenseStatusName;
    }

    public void setEnableStatus(String EnableStatus) {
        this.EnableStatus = EnableStatus;
    }

    public void setOrderCount(int OrderCount) {
        this.OrderCount = OrderCount;
    }

    public void setBalanceTime(String BalanceTime) {
        this.BalanceTime = BalanceTime;
    }

    /**
     * Takes an int, so a String MIID has to be parsed first: Integer.parseInt("25") gives 25,
     * while Integer.parseInt("abc") throws NumberFormatException.
     */
    public void setMIID(int MIID) {
        this.MIID = MIID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    /**
     * Any double is kept, including negatives and NaN; since NaN never equals itself, getBalance()
     * == getBalance() is false after setBalance(Double.NaN).
     */
    public void setBalance(double Balance) {
        this.Balance = Balance;
    }

    public void setVouchersCount(int VouchersCount) {
        this.VouchersCount = VouchersCount;
    }

    public void setReturnMoney(double ReturnMoney) {
        this.ReturnMoney = ReturnMoney;
    }

    public void setIsCredit(boolean IsCredit) {
        this.IsCredit = IsCredit;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public void setSelfCardNo(String SelfCardNo) {
        this.SelfCardNo = SelfCardNo;
    }

    public void setDriverLicense(String DriverLicense) {
        this.DriverLicense = DriverLicense;
    }

    public void setMemberLevel(int MemberLevel) {
        this.MemberLevel = MemberLevel;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setHomeAddress(String HomeAddress) {
        this.HomeAddress = HomeAddress;
    }

    public void setPoint(int Point) {
        this.Point = Point;
    }

    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public void setCompanyAddress(String CompanyAddress) {
        this.CompanyAddress = CompanyAddress;
    }

    public void setSelfCardImgUrl(String SelfCardImgUrl) {
        this.SelfCardImgUrl = SelfCardImgUrl;
    }

    public void setDriverLicenseImgUrl(String DriverLicenseImgUrl) {
        this.DriverLicenseImgUrl = DriverLicenseImgUrl;
    }

    public void setIsEnabled(boolean IsEnabled) {
        this.IsEnabled = IsEnabled;
    }

    public void setIsLimit(boolean IsLimit) {
        this.IsLimit = IsLimit;
    }

    public void setLimitReason(String LimitReason) {
        this.LimitReason = LimitReason;
    }

    public void setCreateUser(String CreateUser) {
        this.CreateUser = CreateUser;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public void setModifyUser(String ModifyUser) {
        this.ModifyUser = ModifyUser;
    }

    public void setModifyDate(String ModifyDate) {
        this.ModifyDate = ModifyDate;
    }

    public void setCardID(String CardID) {
        this.CardID = CardID;
    }

    public void setCheckDate(String CheckDate) {
        this.CheckDate = CheckDate;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public void setReceiveAddress(String ReceiveAddress) {
        this.ReceiveAddress = ReceiveAddress;
    }

    public void setEMIID(int EMIID) {
        this.EMIID = EMIID;
    }

    public void setAppCode(int AppCode) {
        this.AppCode = AppCode;
    }

    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }

    /**
     * Sets only the code; call setDriverLicenseStatusName as well, or the name may describe an
     * earlier code.
     */
    public void setDriverLicenseStatus(int DriverLicenseStatus) {
        this.DriverLicenseStatus = DriverLicenseStatus;
    }

    /**
     * Nothing compares this with SendExpirationReminderDate or the current time.
     */
    public void setDriverLicenseEffectiveDate(String DriverLicenseEffectiveDate) {
        this.DriverLicenseEffectiveDate = DriverLicenseEffectiveDate;
    }

    public void setSendExpirationReminderDate(String SendExpirationReminderDate) {
        this.SendExpirationReminderDate = SendExpirationReminderDate;
    }

    public void setIsEnterpriseUser(boolean IsEnterpriseUser) {
        this.IsEnterpriseUser = IsEnterpriseUser;
    }

    /**
     * Writes only MemberStatus and leaves _memberStatus unchanged.
     */
    public void setMemberStatus(int MemberStatus) {
        this.MemberStatus = MemberStatus;
    }

    public void setIsNewModel(boolean IsNewModel) {
        this.IsNewModel = IsNewModel;
    }

    public void setIsValid(boolean IsValid) {
        this.IsValid = IsValid;
    }

    public void setValidationMessage(String ValidationMessage) {
        this.ValidationMessage = ValidationMessage;
    }

    /**
     * Stores the caller's list reference itself, not a copy, and getCareFields returns that same
     * reference. Later changes through either side are visible to both. Null is accepted.
     */
    public void setCareFields(List<String> CareFields) {
        this.CareFields = CareFields;
    }

    /**
     * No copy is made here either, and null is accepted.
     */
    public void setCareFieldsType(List<Integer> CareFieldsType) {
        this.CareFieldsType = CareFieldsType;
    }

    /**
     * On a new object this returns 0 even after setMemberStatus(3), because it reads only
     * _memberStatus.
     */
    public int get_memberStatus() {
        return _memberStatus;
    }

    public boolean getIsAddRecordHistoryFlag() {
        return IsAddRecordHistoryFlag;
    }

    /**
     * Returns whatever object was set, or null; see the AuditReason field before casting.
     */
    public Object getAuditReason() {
        return AuditReason;
    }

    public double getDoCash() {
        return DoCash;
    }

    public double getCanCash() {
        return CanCash;
    }

    public String getJSZPicPositive() {
        return JSZPicPositive;
    }

    public String getJSZPicOtherSide() {
        return JSZPicOtherSide;
    }

    public String getMemberLevelName() {
        return MemberLevelName;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    public int getPromotionCount() {
        return PromotionCount;
    }

    public String getPicPath() {
        return PicPath;
    }

    public String getBrithdate() {
        return Brithdate;
    }

    public String getDriverLicenseStatusName() {
        return DriverLicenseStatusName;
    }

    public String getEnableStatus() {
        return EnableStatus;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public String getBalanceTime() {
        return BalanceTime;
    }

    public int getMIID() {
        return MIID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }

    public String getName() {
        return Name;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    /**
     * Returns the raw double; String.format("%.2f", v) shows 0.30000000000000004 as "0.30".
     */
    public double getBalance() {
        return Balance;
    }

    public int getVouchersCount() {
        return VouchersCount;
    }

    public double getReturnMoney() {
        return ReturnMoney;
    }

    public boolean getIsCredit() {
        return IsCredit;
    }

    public int getSex() {
        return Sex;
    }

    public String getSelfCardNo() {
        return SelfCardNo;
    }

    public String getDriverLicense() {
        return DriverLicense;
    }

    public int getMemberLevel() {
        return MemberLevel;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getEmail() {
        return Email;
    }

    public String getHomeAddress() {
        return HomeAddress;
    }

    public int getPoint() {
        return Point;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public String getSelfCardImgUrl() {
        return SelfCardImgUrl;
    }

    public String getDriverLicenseImgUrl() {
        return DriverLicenseImgUrl;
    }

    public boolean getIsEnabled() {
        return IsEnabled;
    }

    public boolean getIsLimit() {
        return IsLimit;
    }

    public String getLimitReason() {
        return LimitReason;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getModifyUser() {
        return ModifyUser;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public String getCardID() {
        return CardID;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public int getUserType() {
        return UserType;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getArea() {
        return Area;
    }

    public String getReceiveAddress() {
        return ReceiveAddress;
    }

    public int getEMIID() {
        return EMIID;
    }

    public int getAppCode() {
        return AppCode;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    /**
     * Returns the code only; DriverLicenseStatusName comes from its own getter and may be out of
     * step with it.
     */
    public int getDriverLicenseStatus() {
        return DriverLicenseStatus;
    }

    public String getDriverLicenseEffectiveDate() {
        return DriverLicenseEffectiveDate;
    }

    public String getSendExpirationReminderDate() {
        return SendExpirationReminderDate;
    }

    public boolean getIsEnterpriseUser() {
        return IsEnterpriseUser;
    }

    /**
     * After set_memberStatus(2) on a new object this still returns 0.
     */
    public int getMemberStatus() {
        return MemberStatus;
    }

    public boolean getIsNewModel() {
        return IsNewModel;
    }

    public boolean getIsValid() {
        return IsValid;
    }

    public String getValidationMessage() {
        return ValidationMessage;
    }

    /**
     * Returns the stored list itself, so callers can change this object's contents through it.
     */
    public List<String> getCareFields() {
        return CareFields;
    }

    /**
     * Like getCareFields, returns the stored list itself, or null if it was never set, so check
     * for null before iterating.
     */
    public List<Integer> getCareFieldsType() {
        return CareFieldsType;
    }
}
