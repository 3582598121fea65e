/*
 * Computes transfer limits and commissions from integer app resources, using BigDecimal with
 * half-up rounding to two decimals. The SIM operator code picks the rate: the mts code uses its
 * own rate plus a fixed add-on, and the beeline code uses its own rate. For limits, any other
 * operator gets the default rate. The validation methods compare an amount with the derived
 * minimum and maximum. A separate card-transfer set does the same and also applies a minimum
 * commission.
 */
package ru.belritor.visamegafon.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.BigInteger;

import ru.belritor.visamegafon.R;

public class CommissionCalculator {

    private static final String TAG = CommissionCalculator.class.getSimpleName();

    /**
     * Sum formating for output. Remove trailing .00 or 0 decimal
     * @param x Sum for formatting
     * @return String with sum
     */
    public static String formatSum(BigDecimal x) {
        // An unscaled value divisible by 100 has no fraction at scale 2, so 150.00 (15000) becomes
        // "150". At scale 2 a single trailing zero is dropped, so 12.50 becomes "12.5"; other
        // values keep their scale.
        if ( x.unscaledValue().mod(new BigInteger("100")).equals(BigInteger.ZERO) ) {
            x = x.setScale(0);
        } else if ( x.scale() == 2 && x.unscaledValue().mod(BigInteger.TEN).equals(BigInteger.ZERO)) {
            x = x.setScale(1);
        }

        return x.toString();
    }

    public static BigDecimal getMinSum(Context context) {
        // применяетсь к всем операторам
        int min_sum = context.getResources().getInteger(R.integer.min_sum);
        // The integer resource gives a scale-0 value, so no decimals appear.
        BigDecimal MinSumForOperator = new BigDecimal(min_sum);
        Logger.info(TAG, "MinSumForOperator: "+MinSumForOperator.toString());
        return MinSumForOperator;
    }

    public static BigDecimal getMaxSum(Context context) {
       	String simOperator = TelephonyHelper.getSimOperator(context);
       	// Only the mts code sets a nonzero add-on; an operator matching neither code keeps the
       	// default rate read just below.
       	int commission_add_in_cop = 0;
        int commission_multiplied_by_100 = context.getResources().getInteger(R.integer.commission_multiplied_by_100);
        BigDecimal maxSum = new BigDecimal(context.getResources().getInteger(R.integer.max_sum)).setScale(2,BigDecimal.ROUND_HALF_UP);
        if(simOperator.equals(context.getResources().getString(R.string.mts_sim_operator_code)))
        {
        	commission_multiplied_by_100 = context.getResources().getInteger(R.integer.commission_mts_multiplied_by_100);
        	commission_add_in_cop = context.getResources().getInteger(R.integer.commission_add_in_cop_mts);
        }else if (simOperator.equals(context.getResources().getString(R.string.beeline_sim_operator_code)))
        {
        	commission_multiplied_by_100 = context.getResources().getInteger(R.integer.commission_beeline_multiplied_by_100);
        }

        BigDecimal commissionAddInCop = new BigDecimal(commission_add_in_cop);
        BigDecimal commissionMultiplied100 = new BigDecimal(commission_multiplied_by_100);
        BigDecimal commissionMultiplied10000 = new BigDecimal(10000);
        BigDecimal Hundred = new BigDecimal(100);
        // The divide rounds half-up at the dividend's scale 2. With max 15000, rate 300 and add 0,
        // 1500000.00 / 103 gives 14563.11.
        BigDecimal MaxSumForOperator = (maxSum.multiply(Hundred).subtract(commissionAddInCop.multiply(Hundred)).divide(commissionMultiplied100.add(commissionMultiplied10000).divide(Hundred), BigDecimal.ROUND_HALF_UP));
        Logger.info(TAG, "MaxSumForOperator: "+MaxSumForOperator.toString());
        return MaxSumForOperator;
    }

    public static BigDecimal getCommission(Context context, BigDecimal amount) {
       	String simOperator = TelephonyHelper.getSimOperator(context);
       	// Stays null when the SIM operator matches none of the mts, megafon or beeline codes, so
       	// callers then receive null.
       	BigDecimal commission = null;
        if(simOperator.equals(context.getResources().getString(R.string.mts_sim_operator_code)))
        {
        	int commission100 = context.getResources().getInteger(R.integer.commission_mts_multiplied_by_100);
        	int commissionAdd = context.getResources().getInteger(R.integer.commission_add_in_cop_mts);
            // Commission is amount × rate / 10000. The first divide rounds half-up at the amount's
            // scale, the second divide is exact, and the result is then fixed at two decimals. For
            // 1000.00 at rate 300: 300000.00 → 3000.00 → 30.00. This branch then adds the add-on
            // resource as a whole number.
            commission = amount.multiply(new BigDecimal(commission100)).divide(new BigDecimal(100), BigDecimal.ROUND_HALF_UP).divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).add(BigDecimal.valueOf(commissionAdd));
            Logger.debug(TAG, amount + "");
        }else if (simOperator.equals(context.getResources().getString(R.string.megafon_sim_operator_code)))
        {
        	int commission100 = context.getResources().getInteger(R.integer.commission_multiplied_by_100);
            commission = amount.multiply(new BigDecimal(commission100)).divide(new BigDecimal(100), BigDecimal.ROUND_HALF_UP).divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP);
        }else if (simOperator.equals(context.getResources().getString(R.string.beeline_sim_operator_code))){
        	int commission100 = context.getResources().getInteger(R.integer.commission_beeline_multiplied_by_100);
        	commission = amount.multiply(new BigDecimal(commission100)).divide(new BigDecimal(100), BigDecimal.ROUND_HALF_UP).divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP);
        }
        return commission;
    }

    public static int validateSum(Context context, BigDecimal amount) {
        BigDecimal MinSum = getMinSum(context);
        BigDecimal MaxSum = getMaxSum(context);

        // Both bounds are inclusive, and compareTo ignores scale, so 100 and 100.00 compare equal;
        // an amount below the minimum gives -1, above the maximum 1.
        if (MinSum.compareTo(amount) > 0)
            return -1;
        else if (MaxSum.compareTo(amount) < 0)
            return 1;

        return 0;
    }

    public static BigDecimal getCardMinSum(Context context) {
    	int min_sum = context.getResources().getInteger(R.integer.card_min_sum);
        BigDecimal CardTransferMinSumForOperator = new BigDecimal(min_sum);
        Logger.info(TAG, "CardTransferMinSum: "+CardTransferMinSumForOperator.toString());
        return CardTransferMinSumForOperator;
    }

    public static BigDecimal getCardMaxSum(Context context) {
    	int commission_multiplied_by_100 = context.getResources().getInteger(R.integer.card_commission_multiplied_by_100);
        BigDecimal maxSum = new BigDecimal(context.getResources().getInteger(R.integer.card_max_sum)).setScale(2,BigDecimal.ROUND_HALF_UP);
        BigDecimal commissionMultiplied100 = new BigDecimal(commission_multiplied_by_100);
        BigDecimal commissionMultiplied10000 = new BigDecimal(10000);
        // The card maximum is max × 10000 / (10000 + rate), rounded half-up at scale 2; with max
        // 10000 and rate 100, 100000000.00 / 10100 gives 9900.99. It has no add-on and does not
        // depend on the operator.
        BigDecimal CardMaxSumForOperator = (maxSum.multiply(commissionMultiplied10000).divide(commissionMultiplied10000.add(commissionMultiplied100), BigDecimal.ROUND_HALF_UP));
        Logger.info(TAG, "CardTransferMaxSum: "+CardMaxSumForOperator.toString());
        return CardMaxSumForOperator;
    }

    public static BigDecimal getCardCommission(Context context, BigDecimal amount) {
    	int commission100 = context.getResources().getInteger(R.integer.card_commission_multiplied_by_100);
    	int min_commission_in_cop = context.getResources().getInteger(R.integer.card_commission_min_in_cop);
    	BigDecimal commissionMultiplied100 = new BigDecimal(commission100);
    	BigDecimal MinCommissionInCop = new BigDecimal(min_commission_in_cop);
    	// The raw percentage, still scaled by 100, is compared with the minimum in the same units
    	// before the final divide. For rate 150 and minimum 3000, 500.00 gives 750.00, below the
    	// minimum, so 30.00; 5000.00 gives 7500.00, so 75.00.
    	BigDecimal CardTransferCommission = amount.multiply(commissionMultiplied100).divide( new BigDecimal(100), BigDecimal.ROUND_HALF_UP);
    	if (CardTransferCommission.compareTo(MinCommissionInCop)>= 0)
    		CardTransferCommission = CardTransferCommission.divide( new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP);
    	else
    		CardTransferCommission = MinCommissionInCop.divide( new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP);
        Logger.info(TAG, "CardTransferCommission: "+CardTransferCommission.toString());
        return CardTransferCommission;
    }

    public static int validateCardSum(Context context, BigDecimal amount) {
    	Logger.info(TAG, "validateCardTransferSum: amount = "+amount.toString());
        BigDecimal CardMinSum = getCardMinSum(context);
        BigDecimal CardMaxSum = getCardMaxSum(context);

        // Same inclusive check against the card limits: -1 below, 1 above, 0 within.
        if (CardMinSum.compareTo(amount) > 0)
            return -1;
        else if (CardMaxSum.compareTo(amount) < 0)
            return 1;

        return 0;
    }

}
