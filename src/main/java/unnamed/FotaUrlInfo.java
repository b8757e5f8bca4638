/*
 * Holds the parts that identify a firmware download: model, period, firmware version, region and
 * server path, plus a fixed base URL. Only the period can change after construction. toString
 * joins the five parts with slashes but leaves out the base URL. For example, model "M1", firmware
 * version "V2", region "EU" and path "p" with the default period give "M1/day/V2/EU/p".
 */
package unnamed;

public class FotaUrlInfo {
    /**
     * No setter or constructor changes this field, so getBaseUrl always returns this value.
     */
    private String baseUrl = "http://download.example/firmware/";
    private String model;
    private String period;
    private String firmwareVersion;
    private String region;
    private String serverPath;

    /**
     * @Discription url 구성 정보
     * @param model
     * @param period
     * @param firmwareVersion
     * @param region
     * @param serverPath
     */
    public FotaUrlInfo(String model, String period, String firmwareVersion, String region, String serverPath) {
        this.model = model;
        this.period = period;
        this.firmwareVersion = firmwareVersion;
        this.region = region;
        this.serverPath = serverPath;
    }

    /**
     * Uses the default period (day)
     * @param model
     * @param firmwareVersion
     * @param region
     * @param sericePath
     */
    public FotaUrlInfo(String model, String firmwareVersion, String region, String sericePath) {
        // Passes "day" as the period. Note that the argument order differs from the five-argument
        // constructor, which takes the period second.
        this(model, "day", firmwareVersion, region, sericePath);
    }

    /**
     * @Discription model getter
     * @return model
     */
    public String getModel() {
        return model;
    }

    /**
     * @Discription baseUrl getter
     * @return baseUrl
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @Discription period getter
     * @return period
     */
    public String getPeriod() {
        return period;
    }

    /**
     * @Discription firmwareVersion getter
     * @return firmwareVersion
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * @Discription region getter
     * @return region
     */
    public String getRegion() {
        return region;
    }

    /**
     * @Discription serverPath getter
     * @return serverPath
     */
    public String getServerPath() {
        return serverPath;
    }

    /**
     * @Discription period setter
     * @param period
     */
    public void setPeriod(String period) {
        // The only setter in the class. A new period shows up in the next toString result.
        this.period = period;
    }

    @Override
    public String toString() {
        // A null field appears as the text "null" in the joined string.
        return model + "/" + period + "/" + firmwareVersion + "/" + region + "/" + serverPath;
    }
}
