/*
 * Stand-in for a fingerprint scanner's RD service app (another app on a device, which can't be had here).
 * It answers the two intents the AEPS screen sends: INFO with RD_SERVICE_INFO (status READY, or NOTREADY
 * while its scanner is unplugged) and CAPTURE with PID_DATA (a PID block with a random session key and data).
 * Under Robolectric a test installs the package through the package manager's shadow and hands this
 * answer back as the activity result.
 */
package com.BrileDex.stubs;

import android.content.Intent;
import android.util.Base64;

import java.security.SecureRandom;

public class RdService {

    public boolean plugged = true;
    private final SecureRandom random = new SecureRandom();

    public Intent answer(Intent request) {
        Intent result = new Intent();
        if (request.getAction().endsWith(".INFO")) {
            result.putExtra("RD_SERVICE_INFO", "<RDService status=\"" + (plugged ? "READY" : "NOTREADY")
                    + "\" info=\"" + request.getPackage() + "\"><Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice.fp.CAPTURE\"/>"
                    + "<Interface id=\"DEVICEINFO\" path=\"in.gov.uidai.rdservice.fp.INFO\"/></RDService>");
        } else {
            String resp = plugged ? "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"0\" qScore=\"72\"/>"
                    : "<Resp errCode=\"720\" errInfo=\"Device not ready\"/>";
            result.putExtra("PID_DATA", "<PidData>" + resp + "<DeviceInfo rdsId=\"" + request.getPackage() + "\" rdsVer=\"1.0\"/>"
                    + "<Skey ci=\"20301231\">" + randomBase64(256) + "</Skey><Hmac>" + randomBase64(48)
                    + "</Hmac><Data type=\"X\">" + randomBase64(512) + "</Data></PidData>");
        }
        return result;
    }

    private String randomBase64(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
