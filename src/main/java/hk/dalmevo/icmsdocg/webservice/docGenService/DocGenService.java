package hk.dalmevo.icmsdocg.webservice.docGenService;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;
import hk.dalmevo.fmk.common.exception.WebServiceException;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.BarcodeInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFGenerationResultDTO;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFMergeTemplateRequest;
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
     * No annotation here refers to this code, so changing it does not alter the published service
     * contract.
     */
    public static final String WEBSERV_CD = "DOCGWS";
    /**
     * Must stay a compile-time constant because the annotations on this interface read it. The
     * service and every result element are placed in this namespace.
     */
    public static final String NAMESPACE = "http://webservice.icmsdocg.dalmevo.hk/";

    /**
     * Sign incoming PDF bytes with specified user's credential
     * @param judiciaryUserXml justiciary user in xml format
     * @param pdfByteArr pdf bytes to affix sign. Should not contain "sys.parameter" and "key validation"
     * @return signed PDF bytes
     * @throws WebServiceException
     * @throws WebServiceBusinessException
     */
    @WebResult(name = "signIncomingPDF", targetNamespace = NAMESPACE)
    @Deprecated
    @WebMethod
    public byte[] signIncomingPDF(@WebParam(name = "judiciaryUserXml") String judiciaryUserXml, @WebParam(name = "pdfByteArr") byte[] pdfByteArr) throws WebServiceException, WebServiceBusinessException;

    /**
     * Generate PDF by request. Please affixing digital signature of specified person and affxiing seal, if specified.
     * This service is used to merge user defined documents (may via Docgen template and POI) to merge with HKJ template
     * @param judiciaryUserXml justiciary user in xml format
     * @param pdfSignSealRequest request details
     * @return generation result
     * @throws WebServiceException when out of service hours./key issue etc
     * @throws WebServiceBusinessException when caller pass in invalid param
     */
    @WebResult(name = "signSealPDF", targetNamespace = NAMESPACE)
    @WebMethod
    public PDFGenerationResultDTO signSealPDF(@WebParam(name = "judiciaryUserXml") String judiciaryUserXml, @WebParam(name = "pdfSignSealRequest") PDFSignSealRequest pdfSignSealRequest) throws WebServiceException, WebServiceBusinessException;

    /**
     * Generate PDF by HKJ template to merge (includes "template name" and "data"), to include Digital signature of specified person and/or affxiing seal if specified.
     * Note that if sign flag is set, there must be an image with "sign_and_date" id in the template.
     * @param judiciaryUserXml justiciary user in xml format
     * @param pdfMergeTemplateRequest request details
     * @return generation result
     * @throws WebServiceException when out of service hours./key issue etc
     * @throws WebServiceBusinessException when caller pass in invalid param
     */
    @WebResult(name = "mergeTemplate", targetNamespace = NAMESPACE)
    @WebMethod
    public PDFGenerationResultDTO mergeTemplate(@WebParam(name = "judiciaryUserXml") String judiciaryUserXml, @WebParam(name = "pdfMergeTemplateRequest") PDFMergeTemplateRequest pdfMergeTemplateRequest) throws WebServiceException, WebServiceBusinessException;

    /**
     * Verify signature within the given pdf.
     * @param pdfByteArr pdf bytes to verify
     * @return validation results of the signatures
     * @throws WebServiceException when out of service hours./key issue etc
     * @throws WebServiceBusinessException when caller pass in invalid param
     */
    @WebResult(name = "verifySignature", targetNamespace = NAMESPACE)
    @WebMethod
    public List<PDFSignatureValidationResultDTO> verifySignature(@WebParam(name = "pdfByteArr") byte[] pdfByteArr) throws WebServiceBusinessException, WebServiceException;

    /**
     * Affix barcode to pdf.
     * @param judiciaryUserXml justiciary user in xml format
     * @param pdfByteArr pdf bytes to affix barcode.
     * @param barcodeInfo barcode information
     * @param compsCourtCd compsCourtCd
     * @return pdf bytes with barcode affixed
     * @throws WebServiceException throws from WS server side.
     * @throws WebServiceBusinessException throws from WS server side.
     */
    @WebResult(name = "affixBarcodeToPDF", targetNamespace = NAMESPACE)
    @WebMethod
    public byte[] affixBarcodeToPDF(@WebParam(name = "judiciaryUserXml") String judiciaryUserXml, @WebParam(name = "pdfByteArr") byte[] pdfByteArr, @WebParam(name = "barcodeInfo") BarcodeInfo barcodeInfo, @WebParam(name = "compsCourtCd") String compsCourtCd) throws WebServiceBusinessException, WebServiceException;

    /**
     * Clear up the temporary attachment files.
     * @param judiciaryUserXml justiciary user in xml format
     * @param referenceId returned in {@link PDFGenerationResultDTO }
     * @return  Boolean true if successful removed
     * @throws WebServiceBusinessException
     * @throws WebServiceException
     */
    @WebResult(name = "deleteTemporaryFiles", targetNamespace = NAMESPACE)
    @WebMethod
    public Boolean deleteTemporaryFilesById(@WebParam(name = "judiciaryUserXml") String judiciaryUserXml, @WebParam(name = "referenceId") Integer referenceId) throws WebServiceBusinessException, WebServiceException;

    /**
     * Clear up the temporary attachment files.
     * @param judiciaryUserXml justiciary user in xml format
     * @param clientRequestKey clientRequestKey is provided in the call of the mergerTemple or signSealPDF
     * @return Boolean true if successful removed
     * @throws WebServiceBusinessException
     * @throws WebServiceException
     */
    @WebResult(name = "deleteTemporaryFiles", targetNamespace = NAMESPACE)
    @WebMethod
    public Boolean deleteTemporaryFilesByClientRequestKey(@WebParam(name = "judiciaryUserXml") String judiciaryUserXml, @WebParam(name = "clientRequestKey") String clientRequestKey) throws WebServiceBusinessException, WebServiceException;


    /**
     * Release the accession lock on the temporary attachment.
     * @param judiciaryUserXml justiciary user in xml format
     * @param referenceId returned in {@link PDFGenerationResultDTO }
     * @return Boolean true if successful removed
     * @throws WebServiceBusinessException throws from WS server side.
     * @throws WebServiceException throws from WS server side.
     */
    @WebResult(name = "releaseLockById", targetNamespace = NAMESPACE)
    @WebMethod
    public Boolean releaseLockById(@WebParam(name = "judiciaryUserXml") String judiciaryUserXml, @WebParam(name = "referenceId") Integer referenceId) throws WebServiceBusinessException, WebServiceException;

    /**
     * Release the accession lock on the temporary attachment.
     * @param judiciaryUserXml justiciary user in xml format
     * @param clientRequestKey clientRequestKey is provided in the call of the mergerTemple or signSealPDF
     * @return Boolean true if successful removed
     * @throws WebServiceBusinessException throws from WS server side.
     * @throws WebServiceException throws from WS server side.
     */
    @WebResult(name = "releaseLockByClientRequestKey", targetNamespace = NAMESPACE)
    @WebMethod
    public Boolean releaseLockByClientRequestKey(@WebParam(name = "judiciaryUserXml") String judiciaryUserXml, @WebParam(name = "clientRequestKey") String clientRequestKey) throws WebServiceBusinessException, WebServiceException;
}
