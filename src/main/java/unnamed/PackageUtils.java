/*
 * Static helpers that ask the PackageManager and ActivityManager about the device: the current
 * user, installed or disabled packages, the signing certificate of the services framework package,
 * and which package owns the top task. Most helpers log and then return false, or simply return,
 * when the context, package name or manager is missing, rather than throwing. The top-task checks
 * both go through getTopPackageName, and isTopActivityAmong also accepts any home launcher found
 * by getHomePackages.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.UserHandle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageUtils {

	public static boolean isPrimaryUser() {
		// True only when the calling process runs as user 0; every other user gets false.
		int userId = UserHandle.myUserId();
		if (userId == 0) {
			return true;
		}
		return false;
	}

	public static void disableApplication(Context context, String packageName) {
		// A null context, empty name or missing PackageManager return silently after logging, so
		// the caller cannot tell a skipped call from a successful one.
		if (context == null) {
			AppLog
					.logger
					.error("Context is null");
			return;
		}
		if (TextUtils.isEmpty(packageName)) {
			AppLog.logger
					.error("package name is empty");
			return;
		}

		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			AppLog
					.logger
					.error("PackageManager is null");
			return;
		}

		try {
			// 0 passes no extra flags; exceptions such as a missing permission are printed, not
			// rethrown.
			pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		// Flags 0 asks only whether the package exists, with no extra info.
		return isPackageInstalledWithFlags(context, packageName, 0);
	}

	public static boolean isPackageInstalledWithFlags(Context context, String packageName, int flags) {
		boolean isInstalled = false;
		if (context == null) {
			AppLog
					.logger
					.error("Context is null");
			return false;
		}
		if (TextUtils.isEmpty(packageName)) {
			AppLog.logger
					.error("package name is empty");
			return false;
		}
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			AppLog
					.logger
					.error("PackageManager is null");
			return false;
		} else {
			try {
				// The returned info is discarded: only whether this throws NameNotFoundException
				// decides the answer, so an uninstalled name gives false.
				pm.getPackageInfo(packageName, flags);
				isInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				isInstalled = false;
			}
		}
		return isInstalled;
	}

	public static boolean hasGoogleSignature(Context context) {
		boolean isGoogleSigned = false;
		if (context == null) {
			AppLog
					.logger
					.error("Context is null");
			return isGoogleSigned;
		}
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			AppLog
					.logger
					.error("PackageManager is null");
			return isGoogleSigned;
		} 
		try {
			// Signatures are requested so they can be compared below; if the package is absent,
			// the catch returns false.
			PackageInfo info = pm.getPackageInfo("com.google.android.gsf",
					PackageManager.GET_SIGNATURES);
			if (info == null) {
				AppLog.logger
						.error("PackageInfo is null");
				return isGoogleSigned;
			}
			// One matching certificate is enough; Signature equality compares the raw certificate
			// bytes with androidSignature.
			for (Signature sig : info.signatures) {
				if (androidSignature.equals(sig)) {
					isGoogleSigned = true;
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			isGoogleSigned = false;
		}
		return isGoogleSigned;
	}

	public static boolean isTopActivityAmong(Context context,
			String... expectedAppNames) {
		if (context == null) {
			AppLog
					.logger
					.error("Context is null");
			return false;
		}
		String currentApp = getTopPackageName(context);
		if (TextUtils.isEmpty(currentApp)) {
			AppLog.logger
					.error("Fail to get top package!!");
			return false;
		}
		// The app's own package on top always counts, before any expected name is checked.
		if (currentApp.equals(context.getPackageName()))
			return true;
		int count = expectedAppNames.length;
		for (int i = 0; i < count; i++) {
			String appName = expectedAppNames[i];
			// Matching is by substring, so an entry "camera" accepts a top package such as
			// "org.sample.camera2".
			if (currentApp.contains(appName)) {
				return true;
			}
		}
		// a home launcher on top is also accepted
		Iterator homeIterator = getHomePackages(context).iterator();
		while (homeIterator.hasNext()) {
			String homePackage = (String) homeIterator.next();
			// Home packages must match the whole name, ignoring case, unlike the substring test
			// above.
			if (currentApp.equalsIgnoreCase(homePackage))
				return true;
		}
		AppLog.logger
				.info((new StringBuilder())
						.append("Top activity is not expected: ").append(
								currentApp).toString());
		return false;
	}

	public static boolean isOwnPackageOnTop(Context context) {
		boolean isOnTop = false;

		// Unlike isTopActivityAmong, this accepts only an exact match with the app's own package.
		String currentApp = getTopPackageName(context);
		if (TextUtils.isEmpty(currentApp)) {
			AppLog.logger
					.error("Fail to get top package!!");
			return isOnTop;
		}

		if (currentApp.equals(context.getPackageName())) {
			isOnTop = true;
		}

		return isOnTop;
	}

	private static String getTopPackageName(Context context) {
		String topPackageName = null;
		// "activity" is the ACTIVITY_SERVICE name.
		ActivityManager am = (ActivityManager) context
				.getSystemService("activity");
		if (am == null) {
			AppLog
					.logger
					.error("ActivityManager is null");
			// On failure this returns the non-empty marker "NoPackage", so the callers' empty
			// check does not catch it and it goes on to the name comparisons.
			return "NoPackage";
		}
		// Only the most recent task is requested; its top activity's package is the answer.
		List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
		if (taskInfos == null || taskInfos.isEmpty()) {
			AppLog.logger
					.error("ActivityManager RunningTaskInfo is null");
			return "NoPackage";
		}
		topPackageName = taskInfos.get(0).topActivity.getPackageName();

		return topPackageName;
	}

	private static ArrayList getHomePackages(Context context) {
		ArrayList homes = new ArrayList();
		if (context == null) {
			AppLog
					.logger
					.error("Context is null");
			return homes;
		}
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			AppLog
					.logger
					.error("PackageManager is null");
			return homes;
		}
		Intent intent = (new Intent("android.intent.action.MAIN"))
				.addCategory("android.intent.category.HOME");
		// Each activity that resolves the MAIN/HOME intent adds its package, so several launchers
		// may be listed and one package may appear twice.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 1);
		for (ResolveInfo resolveInfo : resolveInfos) {
			homes.add(resolveInfo.activityInfo.packageName);
		}
		return homes;
	}

    /**
     * Reference certificate bytes for hasGoogleSignature, built once when the class loads, against
     * which every signature of the checked package is compared.
     */
    private static final Signature androidSignature = new Signature(
            "308204433082032ba003020102020900c2e08746644a308d300d06092a864886f70d01010405003074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964301e170d3038303832313233313333345a170d3336303130373233313333345a3074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f696430820120300d06092a864886f70d01010105000382010d00308201080282010100ab562e00d83ba208ae0a966f124e29da11f2ab56d08f58e2cca91303e9b754d372f640a71b1dcb130967624e4656a7776a92193db2e5bfb724a91e77188b0e6a47a43b33d9609b77183145ccdf7b2e586674c9e1565b1f4c6a5955bff251a63dabf9c55c27222252e875e4f8154a645f897168c0b1bfc612eabf785769bb34aa7984dc7e2ea2764cae8307d8c17154d7ee5f64a51a44a602c249054157dc02cd5f5c0e55fbef8519fbe327f0b1511692c5a06f19d18385f5c4dbc2d6b93f68cc2979c70e18ab93866b3bd5db8999552a0e3b4c99df58fb918bedc182ba35e003c1b4b10dd244a8ee24fffd333872ab5221985edab0fc0d0b145b6aa192858e79020103a381d93081d6301d0603551d0e04160414c77d8cc2211756259a7fd382df6be398e4d786a53081a60603551d2304819e30819b8014c77d8cc2211756259a7fd382df6be398e4d786a5a178a4763074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964820900c2e08746644a308d300c0603551d13040530030101ff300d06092a864886f70d010104050003820101006dd252ceef85302c360aaace939bcff2cca904bb5d7a1661f8ae46b2994204d0ff4a68c7ed1a531ec4595a623ce60763b167297a7ae35712c407f208f0cb109429124d7b106219c084ca3eb3f9ad5fb871ef92269a8be28bf16d44c8d9a08e6cb2f005bb3fe2cb96447e868e731076ad45b33f6009ea19c161e62641aa99271dfd5228c5c587875ddb7f452758d661f6cc0cccb7352e424cc4365c523532f7325137593c4ae341f4db41edda0d0b1071a7c440f0fe9ea01cb627ca674369d084bd2fd911ff06cdbf2cfa10dc0f893ae35762919048c7efc64c7144178342f70581c9de573af55b390dd7fdb9418631895d5f759f30112687ff621410c069308a");
}
