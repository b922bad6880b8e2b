/*
 * Integer codes that identify SDK platforms; SdkManagerBase fixes its own code to CP and exposes
 * it through getSdkPlatformCode.
 */
package base.com.zalleren.hyhero.sdk;

/**
 * 当前的SDK平台编号
 */
public class SdkPlatformCode {

	// 以下为编号沿用发服编号，请在此基础进行叠加
	public static final int CP = 1;
	public static final int UC = 100;
	public static final int Xiao_Mi = 101;
	public static final int Downjoy = 102;
	public static final int Qihoo_360 = 103;
	public static final int LunPlay = 104;
	public static final int Eyou = 105;
	public static final int Pop = 106;
}
