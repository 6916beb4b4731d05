package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto;

import java.util.Map;

/**
 * A DTO which stores the PDF generation result.
 */
public class PDFGenerationResultDTO {

    /** The reference id used for further operation. */
    private Integer referenceId;
    
    /** The client request key when the operation is using client request key. */
    private String clientRequestKey;
    
    /** The ui request key when the operation is using ui request key. */
    private String uiRequestKey;	
    
    /** The generated pdf byte array. */
    private byte[] pdfByteArr;
    
    /** The DRN of the generated document by the backend when request to backend service is using the auto generation of DRN **/
    private String drn;
    
    /** Input Field has the default value after PDF generation */
    private Map<String, String> inputFieldDataMap;

    /**
     * Identifies the stored result for later calls. It matches the referenceId taken by the resume
     * factory and by deleteTemporaryFiles.
     */
    public Integer getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(Integer referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in this DTO.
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

	/**
	 * The map is stored and returned without copying.
	 */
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
