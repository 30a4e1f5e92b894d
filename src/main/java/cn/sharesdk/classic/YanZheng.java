/*
 * Static regex checks. A plate must be one CJK character in U+4E00 to U+9FA5 followed by six ASCII
 * letters or digits. A frame number must be exactly 17 letters or digits.
 */
package cn.sharesdk.classic;

public class YanZheng {
   /*
   * 功能：
    *       验证车牌号
   */
    public static boolean isCarnumberNO(String carnumber) {
        //车牌号码：一个汉字加6位字母或数字
        String carnumRegex = "^[\\u4E00-\\u9FA5][\\da-zA-Z0-9]{6}$";
        if (carnumber.matches(carnumRegex)) return true;

        else return false;
    }

    /*
    * 功能：
    *       验证车架号
    */
    public static boolean isCarJiaNO(String carjia) {
        //车架号*只含有数字字母*，17位
        String carnumRegex = "^[\\da-zA-Z0-9]{17}$";

        if (carjia.matches(carnumRegex)) return true;

        else return false;
    }
}
