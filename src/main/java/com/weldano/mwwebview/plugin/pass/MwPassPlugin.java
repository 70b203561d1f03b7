/*
 * Connects three pass-related calls from the web view to a MwPassListener supplied by the host.
 * initFunction registers each handler under its call name. A handler reads its string arguments
 * from the data map, asks the listener, and replies through sendResult with the same handlerId.
 * transaction always replies at once. mydataSigned and secretaryAuthPin reply at once only with a
 * failure, and the host sends the success later through the public mydataSigned(handlerId, result)
 * and secretaryResultPin(handlerId, success) methods.
 */
package com.weldano.mwwebview.plugin.pass;

import androidx.annotation.NonNull;

import com.weldano.mwwebview.MwView;
import com.weldano.mwwebview.data.MwFailureResultModel;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.data.MwResultModel;
import com.weldano.mwwebview.plugin.MwPlugInFunction;
import com.weldano.mwwebview.plugin.MwPlugin;
import com.weldano.mwwebview.plugin.pass.data.MwMydataSignedResultModel;
import com.weldano.mwwebview.plugin.pass.data.MwSecretaryPinResultModel;
import com.weldano.mwwebview.util.MwLaunchers;

public class MwPassPlugin extends MwPlugin {

    //**************************
    // Interface
    //**************************
    public interface MwPassListener {
        /**
         * Each method returns whether the request was accepted, and false makes the matching
         * handler send a failure reply.
         */
        boolean transaction(String certTxId, String reqTxId, String telcoTxId);
        boolean mydataSigned(String handlerId, String certTxId);
        boolean secretaryAuthPin(String handlerId);
    }

    /**
     * The casts throw ClassCastException if a value is present but is not a String, while a
     * missing key gives null.
     */
    private final MwPlugInFunction.MwFunction transaction = (handlerId, data) -> {
        String certTxId = (String) data.get("certTxId");
        String reqTxId = (String) data.get("reqTxId");
        String telcoTxId = (String) data.get("telcoTxId");
        // A missing or empty telcoTxId is passed on as an empty string, so the listener never
        // receives null for it.
        if (telcoTxId == null || telcoTxId.isEmpty()) {
            telcoTxId = "";
        }

        boolean result = false;
        // With no listener the result stays false, so the call is answered with a failure.
        if (this.listener != null) {
            result = this.listener.transaction(certTxId, reqTxId, telcoTxId);
        }
        if (result) {
            this.sendResult(MwPlugInRequest.ResponseType.success, handlerId, null);
        } else {
            this.sendResult(MwPlugInRequest.ResponseType.failure, handlerId, new MwFailureResultModel("처리 실패"));
        }
    };

    // without a listener nothing is sent back
    private final MwPlugInFunction.MwFunction mydataSigned = (handlerId, data) -> {
        String certTxId = (String) data.get("certTxId");
        // The result starts as true, so only an explicit false from the listener produces an
        // immediate reply. The success reply comes later from the public mydataSigned method.
        boolean result = true;
        if (this.listener != null) {
            result = this.listener.mydataSigned(handlerId, certTxId);
        }
        if (!result) {
            this.sendResult(MwPlugInRequest.ResponseType.failure, handlerId, new MwFailureResultModel("인증 실패"));
        }
    };

    // without a listener nothing is sent back
    private final MwPlugInFunction.MwFunction secretaryAuthPin = (handlerId, data) -> {
        boolean result = true;
        if (this.listener != null) {
            result = this.listener.secretaryAuthPin(handlerId);
        }
        if (!result) {
            this.sendResult(MwPlugInRequest.ResponseType.failure, handlerId, new MwFailureResultModel("pin 인증화면 호출 실패"));
        }
    };

    //**************************
    // Field
    //**************************
    private MwPassListener listener;

    //**************************
    // Constructor
    //**************************
    public MwPassPlugin(MwPassListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public String getPlugInName() {
        return "SpPassPlugin";
    }

    @Override
    public void initFunction(@NonNull MwView view, @NonNull MwLaunchers launchers) {
        super.initFunction(view, launchers);

        // These run after the base setup, and each name maps a web call to one of the handlers
        // above.
        this.addFunction("transaction", transaction);
        this.addFunction("mydataSigned", mydataSigned);
        this.addFunction("secretaryAuthPin", secretaryAuthPin);
    }

    //**************************
    // function
    //**************************
    public void mydataSigned(String handlerId, String result){
        // Completes a mydataSigned call by wrapping the result string and sending it as a success
        // under the handlerId the listener was given.
        MwResultModel resultModel = new MwMydataSignedResultModel(result);
        this.sendResult(MwPlugInRequest.ResponseType.success, handlerId, resultModel);
    }

    public void secretaryResultPin(String handlerId, boolean success) {
        // This is always sent as a success, and the outcome of the PIN step travels in the model's
        // success flag.
        MwResultModel resultModel = new MwSecretaryPinResultModel(success);
        this.sendResult(MwPlugInRequest.ResponseType.success, handlerId, resultModel);
    }

    //**************************
    // override
    //**************************
    @Override
    public void clearInfo() {
    }

}
