/*
 * Static helpers that add an image-processing query to CDN image URLs or strip it off again.
 * Others run regex checks on phone numbers, emails, QQ numbers, ID card numbers and names, and
 * remove two square glyphs from text. optimalizeUrl appends QINIU_IMG_CROP when no "?imageView2"
 * query is present, and UnOptimalizeUrl cuts a URL at that marker. Each regex check uses
 * matches(), so the whole input must fit the pattern.
 */
package core.chat.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 * 
 */
public class TextCheck {
	private static String TAG="TextCheck";
	// 缩略图样式
	public static final String QINIU_IMG = "?imageView2/0/h/200";
	// 缩略图样式 裁剪
	public static final String QINIU_IMG_CROP = "?imageView2/1/w/100/h/100";
	// 缩略图JPG样式
	public static final String QINIU_IMG_JPG = ".jpg?imageView2/2/h/200";
	
	
	/**
	 * 优化七牛url
	 * 只针对七牛的
	 * 
	 */
	public static String optimalizeUrl(String qiniuUrl) {
		L.e(TAG,"优化前网址："+qiniuUrl);
		StringBuffer urlBuffer = new StringBuffer();
		//链接类型
		if(qiniuUrl.contains("qiniudn")){
			if(qiniuUrl.contains("sibusixin")){//替换域名
				// Every occurrence of "sibusixin" becomes "sixin"; replaceAll reads the first
				// argument as a regex, and this one has no special characters.
				urlBuffer.append(new String(qiniuUrl).replaceAll("sibusixin","sixin"));
			}else{
				urlBuffer.append(qiniuUrl);
			}
			if (!qiniuUrl.contains("?imageView2")) {//大小
				urlBuffer.append(QINIU_IMG_CROP);
			} 
		}
		L.e(TAG,"优化后网址："+urlBuffer.toString().trim());
		return urlBuffer.toString().trim();
	}
	/**
	 * 去除七牛优化Url
	 */
	public static String UnOptimalizeUrl(String qiniuUrl) {
		L.e(TAG,"去除优化前网址："+qiniuUrl);
		StringBuffer urlBuffer = new StringBuffer();
		// For example, "a.jpg?imageView2/1/w/100/h/100" becomes "a.jpg"; everything after the
		// marker is dropped, including any other parameters.
		int index=qiniuUrl.indexOf("?imageView2");
		if (index!=-1) {
			urlBuffer.append(qiniuUrl.substring(0, index));
		}else{
			urlBuffer.append(qiniuUrl);
		}
		
		L.e(TAG,"去除优化后网址："+urlBuffer.toString().trim());
		return urlBuffer.toString().trim();
	}
	
	public static boolean checkPhoneNumber(String phoneText) {
		// Requires exactly 11 digits, starting with 13, 15 or 18. After 15 the next digit cannot
		// be 4, and after 18 it cannot be 1 or 4. For example, 13812345678 passes and 15412345678
		// fails.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[^1^4,\\D]))\\d{8}");
		Matcher m = p.matcher(phoneText);
		return m.matches();
	}
	public static boolean checkEmail(String email){
		// The final label must be 2 to 4 letters, so an address ending in a 5-letter label fails.
		String check = "[A-Z0-9a-z._%+-]+@[A-Z0-9a-z._]+\\.[A-Za-z]{2,4}";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}
	public static boolean checkQQ(String QQ){
		// At least 5 digits with no leading zero, e.g. 10000 passes and 01234 fails.
		String check = "^[1-9][0-9]{4,}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(QQ);
		return matcher.matches();
	}
	
	public static boolean isValidIdCard(String str) {
		// 15 digits (check1) or 18 characters (check2), with month 01-12 and day 00-31. The last
		// character is a digit, or the check character X in an 18-character number.
		String check1 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
		String check2 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[\\dXx]$";
		if (
				Pattern.compile(check1).matcher(str).matches() 
				|| Pattern.compile(check2).matcher(str).matches() 
				) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isValidName(String str) {
		
		// Accepts two Latin letter groups joined by '/', e.g. "Li/Lei", or any run of CJK
		// ideographs; the '*' also lets an empty string match.
		String check1 = "^([A-Za-z]+[\\/][A-Za-z]+)|[\u4E00-\u9FA5]*";
		
		if (Pattern.compile(check1).matcher(str).matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 禁止特殊字符
	 * @param content 
	 */
	public static String forbiddenCharacter(String content){
		// Both square symbols are removed wherever they occur; all other characters are left
		// unchanged.
		String str = content.replaceAll("□", "") ;
		str = str.replaceAll("■", "") ;
		return str;
	}
}
