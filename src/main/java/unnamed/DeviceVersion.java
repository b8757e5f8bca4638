/*
 * Holds a device version string; create builds it by joining the DeviceInfo PDA, CSC and phone
 * versions with slashes, for example "P/C/B", and logs it.
 */
package unnamed;

public class DeviceVersion {
	String version;
	
	public DeviceVersion(String version){
		this.version = version;
	}
	
	public static DeviceVersion create(){
		final String newVersion = String.format("%s/%s/%s", DeviceInfo.getPdaVersion(), DeviceInfo.getCscVersion() ,DeviceInfo.getPhoneVersion());
		AppLog.logger.log("create Device Version: "+newVersion);
		return new DeviceVersion(newVersion);
	}
	
	
	@Override
	public String toString(){
		return this.version;
	}
}
