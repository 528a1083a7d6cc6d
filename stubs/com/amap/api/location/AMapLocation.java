/* Stand-in for the AMap location SDK (not served): a fix with its error state (0 is success). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final AMapException exception;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        exception = new AMapException(errorCode);
    }

    public AMapException getAMapException() {
        return exception;
    }

    public static class AMapException {
        private final int errorCode;

        AMapException(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
