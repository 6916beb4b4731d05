/*
 * Identifies a signature image for a PDF by numeric id or by type code, with image placement held
 * in ImageInfo; isEmpty tells whether any of these was set.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

public class PDFSignInfo implements java.io.Serializable {
	protected Integer signatureId;
    protected String signatureTypeCode;
	protected ImageInfo imageInfo;

	public PDFSignInfo() {
	}
	
	public final static Integer DUMMY_SIGNATURE_ID = -1;
	
	public PDFSignInfo(Integer signatureId,  ImageInfo imageInfo) {
		this.signatureId = signatureId;
		this.imageInfo = imageInfo;
	}
	
	public PDFSignInfo(String signatureTypeCode,  ImageInfo imageInfo) {
		this.signatureTypeCode = signatureTypeCode;
		this.imageInfo = imageInfo;
	}

	public Integer getSignatureId() {
		return signatureId;
	}

	public void setSignatureId(Integer signatureId) {
		this.signatureId = signatureId;
	}

	public String getSignatureTypeCode() {
		return signatureTypeCode;
	}

	public void setSignatureTypeCode(String signatureTypeCode) {
		this.signatureTypeCode = signatureTypeCode;
	}

	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(ImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}
	
	/**
	 * Non-empty as soon as signatureId is non-null, even when it equals DUMMY_SIGNATURE_ID, or
	 * when the type code or image info has content; an empty type code string counts as absent.
	 */
	public boolean isEmpty(){
		if (signatureId != null) {
			return false;
		}
		if (signatureTypeCode!=null&&!signatureTypeCode.isEmpty()) {
			return false;
		}
		if (imageInfo!=null&&!imageInfo.isEmpty()) {
			return false;
		}
		return true;
	}
}
