/*
 * Carries the outcome of a PDF generation back to the caller: the request identifiers, the PDF
 * bytes, the drn value and a map of input field data. It is a plain holder whose getters and
 * setters pass references through without copying.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import java.util.Map;

public class PDFGenerationResultDTO {
    private Integer referenceId;
    private String clientRequestKey;
    private String uiRequestKey;
    private byte[] pdfByteArr;
    
    private String drn;
    private Map<String, String> inputFieldDataMap;

    
    public Integer getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(Integer referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * Returns the stored array itself, so writes to it change this result.
     */
    public byte[] getPdfByteArr() {
        return pdfByteArr;
    }

    public void setPdfByteArr(byte[] pdfByteArr) {
        this.pdfByteArr = pdfByteArr;
    }

	public String getDrn() {
		return drn;
	}

	public void setDrn(String drn) {
		this.drn = drn;
	}

	public Map<String, String> getInputFieldDataMap() {
		return inputFieldDataMap;
	}

	public void setInputFieldDataMap(Map<String, String> inputFieldDataMap) {
		this.inputFieldDataMap = inputFieldDataMap;
	}

	public String getClientRequestKey() {
		return clientRequestKey;
	}

	public void setClientRequestKey(String clientRequestKey) {
		this.clientRequestKey = clientRequestKey;
	}

	public String getUiRequestKey() {
		return uiRequestKey;
	}

	public void setUiRequestKey(String uiRequestKey) {
		this.uiRequestKey = uiRequestKey;
	}
	
}
