/*
 * Declares a SOAP web service contract, published with RPC-style binding under one namespace, for
 * PDF operations: validating signatures on a PDF, signing or sign-and-sealing documents, merging a
 * registered template into a PDF, stamping a barcode onto an existing PDF and removing temporary
 * files. Every operation reports failure through the same two checked exceptions. The template
 * merge and sign-seal calls return a PDFGenerationResultDTO, whose reference id and client request
 * key are the same pair of values that deleteTemporaryFiles accepts.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;
import hk.dalmevo.fmk.common.exception.WebServiceException;
import hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.BarcodeInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.PDFGenerationResultDTO;
import hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.PDFMergeTemplateRequest;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignSealRequest;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSignatureValidationResultDTO;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace = DocGenService.NAMESPACE)
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface DocGenService {
	/**
	 * Interface fields are implicitly public, static and final, so this code is a constant shared
	 * by every implementation.
	 */
	final String WEBSERV_CD = "DOCG";

	public final static String NAMESPACE = "http://webservice.icmsdocg.dalmevo.hk/";

	/**
	 * Returns a list of validation results for the supplied PDF; JAXB binds byte array parameters
	 * and results as base64Binary in the SOAP message.
	 */
	@WebResult(name = "verifySignature", targetNamespace = DocGenService.NAMESPACE)
	@WebMethod
	List<PDFSignatureValidationResultDTO> verifySignature(@WebParam(name = "pdfByteArr", partName = "pdfByteArr") byte[] pdfByteArr)
			throws WebServiceBusinessException, WebServiceException;

	@WebResult(name = "signIncomingPDF", targetNamespace = DocGenService.NAMESPACE)
	@WebMethod
	byte[] signIncomingPDF(@WebParam(name = "pdfByteArr", partName = "pdfByteArr") byte[] pdfByteArr)
			throws WebServiceBusinessException, WebServiceException;

	@WebResult(name = "signSealPDF", targetNamespace = DocGenService.NAMESPACE)
	@WebMethod
	PDFGenerationResultDTO signSealPDF(@WebParam(name = "pdfSignSealRequest", partName = "pdfSignSealRequest") PDFSignSealRequest pdfSignSealRequest)
			throws WebServiceBusinessException, WebServiceException;

	@WebResult(name = "mergeTemplate", targetNamespace = DocGenService.NAMESPACE)
	@WebMethod
	PDFGenerationResultDTO mergeTemplate(@WebParam(name = "pdfMergeTemplateRequest", partName = "pdfMergeTemplateRequest") PDFMergeTemplateRequest pdfMergeTemplateRequest)
			throws WebServiceBusinessException, WebServiceException;

	@WebResult(name = "affixBarcodeToPDF", targetNamespace = DocGenService.NAMESPACE)
	@WebMethod
	byte[] affixBarcodeToPDF(@WebParam(name = "pdfByteArr", partName = "pdfByteArr") byte[] pdfByteArr,
			@WebParam(name = "barcodeInfo", partName = "barcodeInfo") BarcodeInfo barcodeInfo) throws WebServiceBusinessException,
			WebServiceException;

	/**
	 * Takes the reference id and client request key pair that a PDFGenerationResultDTO carries,
	 * and returns a boxed Boolean rather than a primitive.
	 */
	@WebResult(name = "deleteTemporaryFiles", targetNamespace = DocGenService.NAMESPACE)
	@WebMethod
	Boolean deleteTemporaryFiles(@WebParam(name = "referenceId") Integer referenceId, @WebParam(name = "clientRequestKey") String clientRequestKey)
			throws WebServiceBusinessException, WebServiceException;

}
