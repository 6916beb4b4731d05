package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds the result of checking one PDF signature. Every field is an object type and starts null,
 * so null means "never set", which is not the same as false or zero. Setters store what they are
 * given and getters return the same object, so changing a returned Calendar or Date also changes
 * this result.
 */
public class PDFSignatureValidationResultDTO {

	// whether the signature covers whole document
	private Boolean signatureCoversWholeDocument;

	// the revision of the document covered by this signature
	private Integer documentRevision;

	// the total number of revisions of the document
	private Integer totalRevisions;

	// true if the signature verifies and the document has not been modified
	private Boolean integrity;

	// the signed date
	private Calendar signDate;

	// the result for certificate verification
	private Boolean certificateVerified;

	/**
	 * Issuer of the signing certificate, kept as a plain string. No format is enforced here.
	 */
	private String certificateIssuer;

	/**
	 * Subject of the signing certificate, kept as a plain string separate from
	 * signerNameOnCertificate.
	 */
	private String certificateSubject;

	// certificate valid from
	private Date certificateValidFrom;

	// certificate valid to
	private Date certificateValidTo;

	// true if certificate was expired at time of signing
	private Boolean certificateExpiredAtSigning;

	// true if certificate is expired
	private Boolean certificateExpiredNow;

	// true if the signing certificate was revoked at time of signing
	private Boolean signingCertificateRevokedAtSigning;

	// true if the signing certificate is revoked now
	private Boolean signingCertificateRevokedNow;

	/**
	 * Page on which the signature is shown. Null if it was never set.
	 */
	private Integer signatureVisibleOnPageNo;
	
	/**
	 * Name of the hash algorithm recorded for the signature, kept as a string.
	 */
	private String signatureHashAlgorithm;
	
	/**
	 * Name of the encryption algorithm recorded for the signature, kept as a string.
	 */
	private String signatureEncryptionAlgorithm;
	
	/**
	 * Filter subtype of the signature, kept as a string.
	 */
	private String signatureFilterSubtype;

	/**
	 * Signer name taken from the certificate. It is held apart from certificateSubject, so the two
	 * can differ.
	 */
	private String signerNameOnCertificate;

	/**
	 * Location, reason and contactInfo are free-text strings taken from the signature. Each may be
	 * null when the signature does not state it.
	 */
	private String location;

	private String reason;

	private String contactInfo;

	/**
	 * @return the signatureCoversWholeDocument
	 */
	public Boolean getSignatureCoversWholeDocument() {
		return signatureCoversWholeDocument;
	}

	/**
	 * @param signatureCoversWholeDocument
	 *            the signatureCoversWholeDocument to set
	 */
	public void setSignatureCoversWholeDocument(Boolean signatureCoversWholeDocument) {
		this.signatureCoversWholeDocument = signatureCoversWholeDocument;
	}

	/**
	 * @return the documentRevision
	 */
	public Integer getDocumentRevision() {
		// documentRevision and totalRevisions are stored independently and no relation between
		// them is checked here.
		return documentRevision;
	}

	/**
	 * @param documentRevision
	 *            the documentRevision to set
	 */
	public void setDocumentRevision(Integer documentRevision) {
		this.documentRevision = documentRevision;
	}

	/**
	 * @return the totalRevisions
	 */
	public Integer getTotalRevisions() {
		return totalRevisions;
	}

	/**
	 * @param totalRevisions
	 *            the totalRevisions to set
	 */
	public void setTotalRevisions(Integer totalRevisions) {
		this.totalRevisions = totalRevisions;
	}

	/**
	 * @return the integrity
	 */
	public Boolean getIntegrity() {
		return integrity;
	}

	/**
	 * @param integrity
	 *            the integrity to set
	 */
	public void setIntegrity(Boolean integrity) {
		this.integrity = integrity;
	}

	/**
	 * @return the signDate
	 */
	public Calendar getSignDate() {
		return signDate;
	}

	/**
	 * @param signDate
	 *            the signDate to set
	 */
	public void setSignDate(Calendar signDate) {
		// The Calendar is stored by reference, so later changes made by the caller show through
		// getSignDate.
		this.signDate = signDate;
	}

	/**
	 * @return the certificateVerified
	 */
	public Boolean getCertificateVerified() {
		return certificateVerified;
	}

	/**
	 * @param certificateVerified
	 *            the certificateVerified to set
	 */
	public void setCertificateVerified(Boolean certificateVerified) {
		this.certificateVerified = certificateVerified;
	}

	/**
	 * @return the certificateIssuer
	 */
	public String getCertificateIssuer() {
		return certificateIssuer;
	}

	/**
	 * @param certificateIssuer
	 *            the certificateIssuer to set
	 */
	public void setCertificateIssuer(String certificateIssuer) {
		this.certificateIssuer = certificateIssuer;
	}

	/**
	 * @return the certificateSubject
	 */
	public String getCertificateSubject() {
		return certificateSubject;
	}

	/**
	 * @param certificateSubject
	 *            the certificateSubject to set
	 */
	public void setCertificateSubject(String certificateSubject) {
		this.certificateSubject = certificateSubject;
	}

	/**
	 * @return the certificateValidFrom
	 */
	public Date getCertificateValidFrom() {
		return certificateValidFrom;
	}

	/**
	 * @param certificateValidFrom
	 *            the certificateValidFrom to set
	 */
	public void setCertificateValidFrom(Date certificateValidFrom) {
		this.certificateValidFrom = certificateValidFrom;
	}

	/**
	 * @return the certificateValidTo
	 */
	public Date getCertificateValidTo() {
		return certificateValidTo;
	}

	/**
	 * @param certificateValidTo
	 *            the certificateValidTo to set
	 */
	public void setCertificateValidTo(Date certificateValidTo) {
		this.certificateValidTo = certificateValidTo;
	}

	/**
	 * @return the certificateExpiredAtSigning
	 */
	public Boolean getCertificateExpiredAtSigning() {
		return certificateExpiredAtSigning;
	}

	/**
	 * @param certificateExpiredAtSigning
	 *            the certificateExpiredAtSigning to set
	 */
	public void setCertificateExpiredAtSigning(Boolean certificateExpiredAtSigning) {
		this.certificateExpiredAtSigning = certificateExpiredAtSigning;
	}

	/**
	 * @return the certificateExpiredNow
	 */
	public Boolean getCertificateExpiredNow() {
		return certificateExpiredNow;
	}

	/**
	 * @param certificateExpiredNow
	 *            the certificateExpiredNow to set
	 */
	public void setCertificateExpiredNow(Boolean certificateExpiredNow) {
		this.certificateExpiredNow = certificateExpiredNow;
	}

	/**
	 * @return the signingCertificateRevokedAtSigning
	 */
	public Boolean getSigningCertificateRevokedAtSigning() {
		return signingCertificateRevokedAtSigning;
	}

	/**
	 * @param signingCertificateRevokedAtSigning
	 *            the signingCertificateRevokedAtSigning to set
	 */
	public void setSigningCertificateRevokedAtSigning(Boolean signingCertificateRevokedAtSigning) {
		this.signingCertificateRevokedAtSigning = signingCertificateRevokedAtSigning;
	}

	/**
	 * @return the signingCertificateRevokedNow
	 */
	public Boolean getSigningCertificateRevokedNow() {
		return signingCertificateRevokedNow;
	}

	/**
	 * @param signingCertificateRevokedNow
	 *            the signingCertificateRevokedNow to set
	 */
	public void setSigningCertificateRevokedNow(Boolean signingCertificateRevokedNow) {
		this.signingCertificateRevokedNow = signingCertificateRevokedNow;
	}

	/**
	 * @return the signatureVisibleOnPageNo
	 */
	public Integer getSignatureVisibleOnPageNo() {
		return signatureVisibleOnPageNo;
	}

	/**
	 * @param signatureVisibleOnPageNo the signatureVisibleOnPageNo to set
	 */
	public void setSignatureVisibleOnPageNo(Integer signatureVisibleOnPageNo) {
		this.signatureVisibleOnPageNo = signatureVisibleOnPageNo;
	}

	/**
	 * @return the signatureHashAlgorithm
	 */
	public String getSignatureHashAlgorithm() {
		return signatureHashAlgorithm;
	}

	/**
	 * @param signatureHashAlgorithm the signatureHashAlgorithm to set
	 */
	public void setSignatureHashAlgorithm(String signatureHashAlgorithm) {
		this.signatureHashAlgorithm = signatureHashAlgorithm;
	}

	/**
	 * @return the signatureEncryptionAlgorithm
	 */
	public String getSignatureEncryptionAlgorithm() {
		return signatureEncryptionAlgorithm;
	}

	/**
	 * @param signatureEncryptionAlgorithm the signatureEncryptionAlgorithm to set
	 */
	public void setSignatureEncryptionAlgorithm(String signatureEncryptionAlgorithm) {
		this.signatureEncryptionAlgorithm = signatureEncryptionAlgorithm;
	}

	/**
	 * @return the signatureFilterSubtype
	 */
	public String getSignatureFilterSubtype() {
		return signatureFilterSubtype;
	}

	/**
	 * @param signatureFilterSubtype the signatureFilterSubtype to set
	 */
	public void setSignatureFilterSubtype(String signatureFilterSubtype) {
		this.signatureFilterSubtype = signatureFilterSubtype;
	}

	/**
	 * @return the signerNameOnCertificate
	 */
	public String getSignerNameOnCertificate() {
		return signerNameOnCertificate;
	}

	/**
	 * @param signerNameOnCertificate the signerNameOnCertificate to set
	 */
	public void setSignerNameOnCertificate(String signerNameOnCertificate) {
		this.signerNameOnCertificate = signerNameOnCertificate;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * @param reason the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * @return the contactInfo
	 */
	public String getContactInfo() {
		return contactInfo;
	}

	/**
	 * @param contactInfo the contactInfo to set
	 */
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
	
}
