/*
 * Checks that an activation code is all digits and 12 or 13 long, and finds its data center. A
 * 12-digit code maps to US. A 13-digit code needs a first digit equal to some DataCenter prefix,
 * and that constant is the result. Both methods scan prefixes the same way, so a code that passes
 * validation resolves to a non-null data center.
 */
package syvania.onboard;

import syvania.data.DataCenter;

public class DataExtractorFromActivationCode {

    public static boolean validateActivationCodeFormat(String activationCode) {
    	if (activationCode == null)
    		return false;

    	boolean result = false;

		if ( activationCode.length() < 12 || activationCode.length() > 13) {
			return false;
		}
    	
    	for (int i=0; i<activationCode.length(); i++) {
    		if (!Character.isDigit(activationCode.charAt(i))) {
    			return false;
    		}
    	}

		if( activationCode.length() == 13 ){

			for (DataCenter dataCenter : DataCenter.values()){

				if(activationCode.charAt(0) == dataCenter.getPrefix()){
					result = true;
					break;
				}
			}
		}
		else{
			result = true;
		}
    	return result;
    }

    /**
     * Has no null check; any length other than 12 or 13, or a 13-digit code with no matching
     * prefix, returns null.
     */
    public static DataCenter getDataCenterFromActivationCode(String activationCode) {

		if(activationCode.length() == 12){
			return DataCenter.US;
		}
		else if( activationCode.length() == 13 ){

			for (DataCenter dataCenter : DataCenter.values()){

				if(activationCode.charAt(0) == dataCenter.getPrefix()){
					return dataCenter;
				}
			}
		}

		return null;
	}
}
