/*
 * Read-only check result; result is a boxed Integer so null can mean pending, and callers must
 * null-check before unboxing it.
 */
package com.sydevio.carmanager.server.vehicleGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Device check: {type, result}. With type 1, result 1..5 is the verdict; a null result means
 * still pending.
 */
public class OneStepTestRes implements BaseResponse {
    private int type;
    private Integer result;

    public int getType() {
        return type;
    }

    public Integer getResult() {
        return result;
    }
}
