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
    private String networkType = "";
    private String modelCode = "";
    private String modelName = "";
    private String firmwareVersion = "";
    private String countryCode = "";
    private String salesCode = "";
    private String language = "";
    private String networkOperator = "";
    private String imsi = "";
    private String serialNumber = "";
    /**
     * These three have no initializer, so their getters return null until they are set; code that
     * builds text from them must handle null.
     */
    private String buildNumber;
    private String hardwareVersion;
    private String androidVersion;
    private String fotaVersion = "";
    private String clientVersion = "";
    private String carrierCode = "";

  
    /**
     * Every field keeps its default. Callers set only what a request needs: requestPolling, for
     * example, sets just the country code and the network operator.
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


    public String getNetworkType() {
        return networkType;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getModelName() {
        return modelName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * requestPolling fills this from SyncMlConfig.defaultDisclaimerCountry.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public String getSalesCode() {
        return salesCode;
    }


    public String getLanguage() {
        return language;
    }


    /**
     * requestPolling fills this from DeviceInfo.getNetworkOperator.
     */
    public String getNetworkOperator() {
        return networkOperator;
    }


    public String getImsi() {
        return imsi;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getAndroidVersion() {
        return androidVersion;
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

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setSalesCode(String salesCode) {
        this.salesCode = salesCode;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }


    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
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
