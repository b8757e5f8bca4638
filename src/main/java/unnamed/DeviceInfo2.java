/*
 * A plain mutable holder for the device attributes sent to the server, filled through setters and
 * read through getters, with no checks and no derived values.
 */
package unnamed;

public class DeviceInfo2 {

    /**
     * These fields start as empty strings, so the getters return "" rather than null for anything
     * never set.
     */
    private String deviceId = "";
    private String idType = "";
    private String networkMcc = "";
    private String networkMnc = "";
    private String customerCode = "";
    private String termsCountryCode = "";
    private String countryCode = "";
    private String deviceModel = "";
    private String firmwareVersion = "";
    private String networkOperator = "";
    private String termsVersion = "";
    private String firstCallDate = "";
    /**
     * These three have no initializer, so their getters return null until they are set; code that
     * builds text from them must handle null.
     */
    private String uniqueNumber;
    private String hardwareVersion;
    private String cellIdParams;
    private String fotaVersion = "";
    private String clientVersion = "";
    private String carrierCode = "";

  
    /**
     * Every field keeps its default. Callers set only what a request needs: requestPolling, for
     * example, sets just the customer code, the device model and the country code.
     */
    public DeviceInfo2() {

    }


    /**
     * DeviceRequest appends this to its URL for DELETE, so an unset id leaves the URL ending at
     * the slash.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getIdType() {
        return idType;
    }


    public String getNetworkMcc() {
        return networkMcc;
    }

    public String getNetworkMnc() {
        return networkMnc;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getTermsCountryCode() {
        return termsCountryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }


    public String getFirmwareVersion() {
        return firmwareVersion;
    }


    /**
     * The registration fill sets this from DeviceInfo.getNetworkOperator.
     */
    public String getNetworkOperator() {
        return networkOperator;
    }


    public String getTermsVersion() {
        return termsVersion;
    }

    public String getFirstCallDate() {
        return firstCallDate;
    }

    public String getUniqueNumber() {
        return uniqueNumber;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getCellIdParams() {
        return cellIdParams;
    }

    public String getFotaVersion() {
        return fotaVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    /**
     * The setters store the value as given; passing null replaces the empty-string default, and
     * the matching getter then returns null.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setNetworkMcc(String networkMcc) {
        this.networkMcc = networkMcc;
    }

    public void setNetworkMnc(String networkMnc) {
        this.networkMnc = networkMnc;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setTermsCountryCode(String termsCountryCode) {
        this.termsCountryCode = termsCountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }


    public void setTermsVersion(String termsVersion) {
        this.termsVersion = termsVersion;
    }
    public void setFirstCallDate(String firstCallDate) {
        this.firstCallDate = firstCallDate;
    }

    public void setUniqueNumber(String uniqueNumber) {
        this.uniqueNumber = uniqueNumber;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setCellIdParams(String cellIdParams) {
        this.cellIdParams = cellIdParams;
    }

    public void setFotaVersion(String fotaVersion) {
        this.fotaVersion = fotaVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }


}
