/*
 * Holds one user's record as a Serializable bean: each attribute has a private field with a plain
 * getter and setter, and there is no other logic. Setters store what they receive without checks
 * or copies, and getters return the stored value or reference. MyApplication keeps one instance in
 * memory, and WorkManager.setUser passes it to SPUtils.putObject, which getUser reads back through
 * getObject.
 */
package com.dorverel.df.app;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping members changes it, and copies serialized earlier then no longer
 * read back through that route.
 */
public class UserDF implements Serializable {

    /**
     * Field names start with capitals. Under the default field naming of the Gson built in
     * MyApplication, JSON keys must match these names exactly, case included, so a key "miid"
     * would not fill MIID.
     */
    private boolean IsAddRecordHistoryFlag;
    private String AuditReason;
    /**
     * Amounts are doubles, so arithmetic on them rounds in binary; for example, 0.1 + 0.2 gives
     * 0.30000000000000004 rather than 0.3.
     */
    private double DoCash;
    private double CanCash;
    private String JSZPicPositive;
    private String JSZPicOtherSide;
    private String MemberLevelName;
    private String UserTypeName;
    private int PromotionCount;
    private String PicPath;
    /**
     * The spelling is kept as is, and the accessors follow it; under Gson's default naming the
     * matching JSON key is Brithdate.
     */
    private String Brithdate;
    private String DriverLicenseStatusName;
    private String EnableStatus;
    private int OrderCount;
    /**
     * Time values are Strings, so the date format given to Gson in MyApplication does not parse or
     * check them; they hold whatever text arrives.
     */
    private String BalanceTime;
    /**
     * MyApplication.getUserDF treats a user with a null MIID as not loaded and reloads it from
     * storage.
     */
    private String MIID;
    private String UserName;
    /**
     * Password is an ordinary field, so it is included in whatever WorkManager.setUser stores.
     */
    private String Password;
    private String Name;
    private String ImgUrl;
    /**
     * Primitive fields start at 0, 0.0 or false on a new object and keep that value when a key is
     * absent from parsed JSON. A zero balance can therefore mean either zero or "not supplied".
     */
    private double Balance;
    private int VouchersCount;
    private double ReturnMoney;
    private boolean IsCredit;
    private int Sex;
    private String SelfCardNo;
    private String DriverLicense;
    private int MemberLevel;
    private String Mobile;
    private String Email;
    private String HomeAddress;
    private int Point;
    private String LastLoginTime;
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
    private int UserType;
    private String Province;
    private String City;
    private String Area;
    private String ReceiveAddress;
    /**
     * EMIID is an int and is separate from the String MIID; setting one never changes the other.
     */
    private int EMIID;
    private int AppCode;
    private String AppVersion;
    private String DriverLicenseStatus;
    private String DriverLicenseEffectiveDate;
    private String SendExpirationReminderDate;
    private boolean IsEnterpriseUser;
    /**
     * MemberStatus and _memberStatus are separate fields with separate accessors, and neither
     * setter updates the other.
     */
    private int MemberStatus;
    private boolean IsNewModel;
    private boolean IsValid;
    private String ValidationMessage;
    /**
     * Both lists are null until set. The setters keep the given reference and the getters return
     * it, so a change made through any holder of that list shows up in this object.
     */
    private List<String> CareFields;
    private List<Integer> CareFieldsType;
    private int _memberStatus;

    /**
     * Under Gson's default naming this field maps to the key _memberStatus, not MemberStatus.
     */
    public void set_memberStatus(int memberStatus) {
        _memberStatus = memberStatus;
    }

    /**
     * Boolean accessors use getIs and setIs prefixes, such as getIsCredit, rather than the isX
     * form.
     */
    public void setIsAddRecordHistoryFlag(boolean IsAddRecordHistoryFlag) {
        this.IsAddRecordHistoryFlag = IsAddRecordHistoryFlag;
    }

    public void setAuditReason(String AuditReason) {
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
     * Changing the MIID of the object that MyApplication holds does not reach storage; only
     * MyApplication.setUser writes through.
     */
    public void setMIID(String MIID) {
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
     * Stores the value as given, with no rounding or sign check.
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

    /**
     * String setters accept null and any text without validation.
     */
    public void setDriverLicense(String DriverLicense) {
        this.DriverLicense = DriverLicense;
    }

    /**
     * Does not update MemberLevelName; the level number and its name are set independently.
     */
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

    /**
     * Does not update UserTypeName; the two are set independently.
     */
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
     * DriverLicenseStatus and DriverLicenseStatusName are likewise set independently.
     */
    public void setDriverLicenseStatus(String DriverLicenseStatus) {
        this.DriverLicenseStatus = DriverLicenseStatus;
    }

    public void setDriverLicenseEffectiveDate(String DriverLicenseEffectiveDate) {
        this.DriverLicenseEffectiveDate = DriverLicenseEffectiveDate;
    }

    public void setSendExpirationReminderDate(String SendExpirationReminderDate) {
        this.SendExpirationReminderDate = SendExpirationReminderDate;
    }

    public void setIsEnterpriseUser(boolean IsEnterpriseUser) {
        this.IsEnterpriseUser = IsEnterpriseUser;
    }

    public void setMemberStatus(int MemberStatus) {
        this.MemberStatus = MemberStatus;
    }

    public void setIsNewModel(boolean IsNewModel) {
        this.IsNewModel = IsNewModel;
    }

    /**
     * Sets only the flag; ValidationMessage is left unchanged.
     */
    public void setIsValid(boolean IsValid) {
        this.IsValid = IsValid;
    }

    public void setValidationMessage(String ValidationMessage) {
        this.ValidationMessage = ValidationMessage;
    }

    public void setCareFields(List< String > CareFields) {
        this.CareFields = CareFields;
    }

    public void setCareFieldsType(List<Integer> CareFieldsType) {
        this.CareFieldsType = CareFieldsType;
    }

    /**
     * Returns 0 unless set_memberStatus was called or a deserializer filled the field.
     */
    public int get_memberStatus() {
        return _memberStatus;
    }

    public boolean getIsAddRecordHistoryFlag() {
        return IsAddRecordHistoryFlag;
    }

    public String getAuditReason() {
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

    public String getMIID() {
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
     * Returns the raw double; any formatting for display, such as two decimal places, is left to
     * the caller.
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

    public String getDriverLicenseStatus() {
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
     * Reads MemberStatus only; get_memberStatus reads the other field.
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
     * Returns the stored list itself, or null if it was never set, so a caller that modifies it
     * modifies this object's state.
     */
    public List<String> getCareFields() {
        return CareFields;
    }

    /**
     * Shares its list in the same way as getCareFields, and nothing here keeps the two lists the
     * same length.
     */
    public List<Integer> getCareFieldsType() {
        return CareFieldsType;
    }
}
