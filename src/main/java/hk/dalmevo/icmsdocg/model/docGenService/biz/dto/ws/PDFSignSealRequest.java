/*
 * Carries one source PDF as bytes, with barcode, signing and sealing settings, as a JAXB request
 * that is sent as XML. Six static factories are the usual entry points. Each one fixes the request
 * type and whether the request is new or resumed, then calls the full constructor. That
 * constructor also fills referenceId, clientRequestKey, isNew and saveMode, which are inherited
 * from PDFRequest. toXMLString and toObj turn the object into XML and back through PDFRequest's
 * shared static helpers, binding fields directly because of the FIELD access type.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import java.io.Serializable;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The PDFSignSealRequest Java object represents the PDF Sign Seal request. This
 * request to process a single PDF file through the Document Generator service.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PDFSignSealRequest extends PDFRequest implements Serializable {

	private static final long serialVersionUID = -7382248190121350040L;

	/**
	 * Set by the factories from which of signInfo and sealInfo they accept; the SIGN_AND_SEAL
	 * factories take both.
	 */
	public enum PDFSignSealRequestType {
		SIGN_ONLY, SEAL_ONLY, SIGN_AND_SEAL
	}

	/**
	 * The array reference is stored as passed, so later changes to the caller's array show through
	 * in this request.
	 */
	private byte[] sorucePDFByteArr;
	private BarcodeInfo barcodeInfo;
	private PDFSignInfo signInfo;
	private PDFSealInfo sealInfo;
	private PDFSignSealRequestType requestType;

	/**
	 * Assigns every argument without checks, so null infos, a null referenceId or a null saveMode
	 * are all accepted as given.
	 */
	public PDFSignSealRequest(PDFSignSealRequestType requestType, byte[] sorucePDFByteArr, BarcodeInfo barcodeInfo,
			PDFSignInfo signInfo, PDFSealInfo sealInfo, Integer referenceId, String clientRequestKey,
			boolean isNew, SaveMode saveMode) {
		this.sorucePDFByteArr = sorucePDFByteArr;
		this.barcodeInfo = barcodeInfo;
		this.signInfo = signInfo;
		this.sealInfo = sealInfo;
		this.referenceId = referenceId;
		this.clientRequestKey = clientRequestKey;
		this.isNew = isNew;
		this.requestType = requestType;
		this.saveMode = saveMode;
	}

	public static PDFSignSealRequest getNewSignSealRequest(byte[] sorucePDFByteArr, BarcodeInfo barcodeInfo,
			PDFSignInfo signInfo, PDFSealInfo sealInfo, String clientRequestKey, SaveMode saveMode) {
		// A new request has no referenceId yet, so it passes null and isNew true.
		return new PDFSignSealRequest(PDFSignSealRequestType.SIGN_AND_SEAL, sorucePDFByteArr, barcodeInfo, signInfo,
				sealInfo, null, clientRequestKey, true, saveMode);
	}

	public static PDFSignSealRequest getResumeSignSealRequest(byte[] sorucePDFByteArr, BarcodeInfo barcodeInfo,
			PDFSignInfo signInfo, PDFSealInfo sealInfo, Integer referenceId, String clientRequestKey,
			SaveMode saveMode) {
		// A resume request differs from the new one only by carrying the caller's referenceId and
		// isNew false.
		return new PDFSignSealRequest(PDFSignSealRequestType.SIGN_AND_SEAL, sorucePDFByteArr, barcodeInfo, signInfo,
				sealInfo, referenceId, clientRequestKey, false, saveMode);
	}

	public static PDFSignSealRequest getNewSignRequest(byte[] sorucePDFByteArr, BarcodeInfo barcodeInfo,
			PDFSignInfo signInfo, String clientRequestKey, SaveMode saveMode) {
		// Sign-only requests leave sealInfo null; the seal-only factories below leave signInfo
		// null instead.
		return new PDFSignSealRequest(PDFSignSealRequestType.SIGN_ONLY, sorucePDFByteArr, barcodeInfo, signInfo, null,
				null, clientRequestKey, true, saveMode);
	}

	public static PDFSignSealRequest getResumeSignRequest(byte[] sorucePDFByteArr, BarcodeInfo barcodeInfo,
			PDFSignInfo signInfo, Integer referenceId, String clientRequestKey, SaveMode saveMode) {
		return new PDFSignSealRequest(PDFSignSealRequestType.SIGN_ONLY, sorucePDFByteArr, barcodeInfo, signInfo, null,
				referenceId, clientRequestKey, false, saveMode);
	}

	public static PDFSignSealRequest getNewSealRequest(byte[] sorucePDFByteArr, BarcodeInfo barcodeInfo,
			PDFSealInfo sealInfo, String clientRequestKey, SaveMode saveMode) {
		return new PDFSignSealRequest(PDFSignSealRequestType.SEAL_ONLY, sorucePDFByteArr, barcodeInfo, null, sealInfo,
				null, clientRequestKey, true, saveMode);
	}

	public static PDFSignSealRequest getResumeSealRequest(byte[] sorucePDFByteArr, BarcodeInfo barcodeInfo,
			PDFSealInfo sealInfo, Integer referenceId, String clientRequestKey, SaveMode saveMode) {
		return new PDFSignSealRequest(PDFSignSealRequestType.SEAL_ONLY, sorucePDFByteArr, barcodeInfo, null, sealInfo,
				referenceId, clientRequestKey, false, saveMode);
	}

	/**
	 * JAXB needs a no-argument constructor to unmarshal, and it leaves every field at its default
	 * until the setters or JAXB fill them.
	 */
	public PDFSignSealRequest() {
	}

	public byte[] getSorucePDFByteArr() {
		return sorucePDFByteArr;
	}

	public void setSorucePDFByteArr(byte[] sorucePDFByteArr) {
		this.sorucePDFByteArr = sorucePDFByteArr;
	}

	public BarcodeInfo getBarcodeInfo() {
		return barcodeInfo;
	}

	public void setBarcodeInfo(BarcodeInfo barcodeInfo) {
		this.barcodeInfo = barcodeInfo;
	}

	public PDFSignInfo getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(PDFSignInfo signInfo) {
		this.signInfo = signInfo;
	}

	public PDFSealInfo getSealInfo() {
		return sealInfo;
	}

	public void setSealInfo(PDFSealInfo sealInfo) {
		this.sealInfo = sealInfo;
	}

	public PDFSignSealRequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(PDFSignSealRequestType requestType) {
		this.requestType = requestType;
	}

	@Override
	public String toXMLString() throws JAXBException {
		// Passes this class to the shared helper so it binds this type's fields.
		return PDFRequest.toXMLString(this, PDFSignSealRequest.class);
	}

	public static PDFSignSealRequest toObj(String requestXML) throws JAXBException {
		// Casts the shared helper's result back to this type; parse failures come out as the
		// declared JAXBException.
		return (PDFSignSealRequest) PDFRequest.toObj(requestXML, PDFSignSealRequest.class);
	}

}
