/*
 * Does money arithmetic on doubles by turning each operand into a BigDecimal through its shortest
 * decimal string, so the operation works on the printed digits, then converts the result back to
 * double.
 */
package com.braratia.mobile.utils;

import java.math.BigDecimal;

/**
 * 精确的金额运算（避免 double 直接运算的误差）
 */
public class ArithmeticUtil {

	/**
	 * 乘法
	 */
	public static double multiply(double v1, double v2) {
		// Double.toString gives "0.1" rather than its long binary expansion, so multiply(0.1, 3)
		// returns 0.3 where plain double multiplication gives 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 除法，结果保留 scale 位小数（四舍五入）
	 */
	public static double divideWithScale(double v1, double v2, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// With scale 2, 1 ÷ 3 gives 0.33 and 2 ÷ 3 gives 0.67 under HALF_UP; a zero divisor throws
		// ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
