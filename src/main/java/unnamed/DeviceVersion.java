/*
 * Holds a device version string; create builds it by joining the DeviceInfo model, firmware
 * version and build number with slashes, for example "M/F/B", and logs it.
 */
package unnamed;

public class DeviceVersion {
	String version;
	
	public DeviceVersion(String version){
		this.version = version;
	}
	
	public static DeviceVersion create(){
		final String newVersion = String.format("%s/%s/%s", DeviceInfo.getModel(), DeviceInfo.getFirmwareVersion() ,DeviceInfo.getBuildNumber());
		AppLog.logger.log("create Device Version: "+newVersion);
		return new DeviceVersion(newVersion);
	}
	
	
	@Override
	public String toString(){
		return this.version;
	}
}
