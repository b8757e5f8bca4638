/*
 * Holds the polling settings as they are stored: the polling url, the period unit (day, hour or
 * min), the period, the start hour (time) and its random range, plus a fixed base URL. Only the
 * period unit can change after construction. toString joins the five parts with slashes but leaves
 * out the base URL. For example, url "U", period "7", time "2" and range "4" with the default
 * period unit give "U/day/7/2/4".
 */
package unnamed;

public class FotaUrlInfo {
    /**
     * No setter or constructor changes this field, so getBaseUrl always returns this value.
     */
    private String baseUrl = "http://download.example/firmware/";
    private String url;
    private String periodUnit;
    private String period;
    private String time;
    private String range;

    /**
     * @Discription url 구성 정보
     * @param url
     * @param periodUnit
     * @param period
     * @param time
     * @param range
     */
    public FotaUrlInfo(String url, String periodUnit, String period, String time, String range) {
        this.url = url;
        this.periodUnit = periodUnit;
        this.period = period;
        this.time = time;
        this.range = range;
    }

    /**
     * Uses the default periodUnit (day)
     * @param url
     * @param period
     * @param time
     * @param range
     */
    public FotaUrlInfo(String url, String period, String time, String range) {
        // Passes "day" as the periodUnit. Note that the argument order differs from the
        // five-argument constructor, which takes the periodUnit second.
        this(url, "day", period, time, range);
    }

    /**
     * @Discription url getter
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @Discription baseUrl getter
     * @return baseUrl
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @Discription periodUnit getter
     * @return periodUnit
     */
    public String getPeriodUnit() {
        return periodUnit;
    }

    /**
     * @Discription period getter
     * @return period
     */
    public String getPeriod() {
        return period;
    }

    /**
     * @Discription time getter
     * @return time
     */
    public String getTime() {
        return time;
    }

    /**
     * @Discription range getter
     * @return range
     */
    public String getRange() {
        return range;
    }

    /**
     * @Discription periodUnit setter
     * @param periodUnit
     */
    public void setPeriodUnit(String periodUnit) {
        // The only setter in the class. A new periodUnit shows up in the next toString result.
        this.periodUnit = periodUnit;
    }

    @Override
    public String toString() {
        // A null field appears as the text "null" in the joined string.
        return url + "/" + periodUnit + "/" + period + "/" + time + "/" + range;
    }
}
