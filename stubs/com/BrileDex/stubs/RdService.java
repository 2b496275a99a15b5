/*
 * Stand-in for a fingerprint scanner's RD service app (another app on a device, which can't be had here).
 * It answers the two intents the AEPS screen sends: INFO with RD_SERVICE_INFO (status READY, or NOTREADY
 * while its scanner is unplugged) and CAPTURE with PID_DATA (a PID block with a random session key and data,
 * or an error Resp when the scanner is unplugged or PID_OPTIONS is not well-formed XML).
 * Under Robolectric a test installs the package through the package manager's shadow and hands this
 * answer back as the activity result.
 */
package com.BrileDex.stubs;

import android.content.Intent;
import android.util.Base64;

import java.io.StringReader;
import java.security.SecureRandom;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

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
            String resp = !plugged ? "<Resp errCode=\"720\" errInfo=\"Device not ready\"/>"
                    : !wellFormed(request.getStringExtra("PID_OPTIONS")) ? "<Resp errCode=\"710\" errInfo=\"Invalid PID options\"/>"
                    : "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"0\" qScore=\"72\"/>";
            // The Skey, Hmac and Data here are random bytes, while a real RD service returns the
            // captured fingerprint encrypted under a session key.
            result.putExtra("PID_DATA", "<PidData>" + resp + "<DeviceInfo rdsId=\"" + request.getPackage() + "\" rdsVer=\"1.0\"/>"
                    + "<Skey ci=\"20301231\">" + randomBase64(256) + "</Skey><Hmac>" + randomBase64(48)
                    + "</Hmac><Data type=\"X\">" + randomBase64(512) + "</Data></PidData>");
        }
        return result;
    }

    private static boolean wellFormed(String xml) {
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String randomBase64(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
