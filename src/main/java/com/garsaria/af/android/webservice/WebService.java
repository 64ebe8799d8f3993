/*
 * Sends one SOAP request per call and returns the first property of the response body as a string,
 * or "-1" when anything fails. Parameters are added in list order as named properties, and the
 * SOAP action is the namespace, a slash and the method name.
 */
package com.garsaria.af.android.webservice;

import com.garsaria.af.android.model.ParamBean;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebService {

    //调用WebService的接口
    public synchronized static String InvokeWebServiceMethod(String methodName,
                                                             List<ParamBean> params, String soapNamesPace, String soapEndPoint) {
        // "-1" is the failure sentinel. Any SoapFault, I/O or parse error, failed retry or runtime
        // exception leaves it in place, so callers must check for it rather than catch exceptions.
        String result = "-1";
        try {
            // This turns off HTTP keep-alive for the whole process, not just this call, so every
            // request opens a new connection.
            System.setProperty("http.keepAlive", "false");
            // 创建SoapObject对象
            SoapObject soapObject = new SoapObject(soapNamesPace, methodName);
            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    ParamBean param = params.get(i);
                    soapObject.addProperty(param.getKey(), param.getValue());
                }
            }
            // 设置SOAP版本
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER10);
            envelope.dotNet = false;
            envelope.bodyOut = soapObject;
            envelope.setOutputSoapObject(soapObject);
            // The timeout is 10000 ms. Because the method is synchronized on the class, a slow
            // call holds up every other caller for up to that long per attempt.
            HttpTransportSE httpTransportSE = new HttpTransportSE(soapEndPoint, 10000);
            try {
                httpTransportSE.call(soapNamesPace + "/" + methodName, envelope);
                SoapObject soapResult = (SoapObject) envelope.bodyIn;
                result = soapResult.getProperty(0).toString();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            }
            //遇到EOFException时重试一次
            catch (EOFException e) {
                // The EOFException catch has to come before the IOException one because it is a
                // subclass. Only this case is retried, once, with the same envelope. A second
                // failure is logged and leaves "-1".
                try {
                    httpTransportSE.call(soapNamesPace + "/" + methodName, envelope);
                    SoapObject soapResult = (SoapObject) envelope.bodyIn;

                    result = soapResult.getProperty(0).toString();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

        } catch (Exception ep) {
            ep.printStackTrace();
        }
        return result;

    }

}
