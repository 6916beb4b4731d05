package hk.dalmevo.icmsdocg.webservice.docGenService;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.BarcodeInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.ImageInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.PDFSealInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.SizeInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.CoordinatePositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.CornerPositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.LocationInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.PositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.PositionInfoFactory;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.TreeMap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Where images go on a page, and what is drawn there: the seal's stand-in mark and the barcode.
 */
final class PdfStamp {

	/**
	 * A new font object for each document, as PDFBox font objects belong to the document they are
	 * written into.
	 */
	static PDFont helvetica() {
		return new PDType1Font(Standard14Fonts.FontName.HELVETICA);
	}

	/** A page (index from 0) and a rectangle on it. */
	record Placement(int pageIndex, PDRectangle rect) {
	}

	private PdfStamp() {
	}

	/**
	 * Where an ImageInfo puts an image: a positionTagKey gives the page and rectangle of that form
	 * field, and what the ImageInfo gives beside it wins. Without a page, size or position, page 1,
	 * the default size and the right-bottom corner are taken.
	 */
	static Placement place(PDDocument doc, ImageInfo requested, SizeInfo defaultSize) throws WebServiceBusinessException {
		ImageInfo info = new ImageInfo();
		String tagKey = requested == null ? null : requested.getPositionTagKey();
		if (tagKey != null && !tagKey.isEmpty()) {
			PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
			PDField field = form == null ? null : form.getField(tagKey);
			Integer pageNo = field == null || field.getWidgets().isEmpty() ? null : pageNo(doc, field.getWidgets().get(0));
			if (pageNo == null) {
				throw new WebServiceBusinessException("No form field " + tagKey + " on a page to place at");
			}
			PDRectangle r = field.getWidgets().get(0).getRectangle();
			info = new ImageInfo(new LocationInfo(pageNo, PositionInfoFactory.getByCoordinate(r.getLowerLeftX(), r.getLowerLeftY())),
					new SizeInfo(r.getWidth(), r.getHeight()));
		}
		info.merge(requested);
		LocationInfo location = info.getLocationInfo() != null ? info.getLocationInfo() : new LocationInfo();
		int pageNo = location.getPageNo() != null ? location.getPageNo() : 1;
		if (pageNo < 1 || pageNo > doc.getNumberOfPages()) {
			throw new WebServiceBusinessException("Page " + pageNo + " is not in the PDF of " + doc.getNumberOfPages() + " pages");
		}
		SizeInfo size = info.getSizeInfo() != null ? info.getSizeInfo() : new SizeInfo();
		float width = Objects.requireNonNullElse(size.getWidth(), defaultSize.getWidth());
		float height = Objects.requireNonNullElse(size.getHeight(), defaultSize.getHeight());
		PDRectangle page = doc.getPage(pageNo - 1).getMediaBox();
		float[] lowerLeft = lowerLeft(page, location.getPositionInfo(), CornerPositionInfo.Corner.RIGHT_BOTTOM, width, height);
		return new Placement(pageNo - 1, new PDRectangle(lowerLeft[0], lowerLeft[1], width, height));
	}

	/**
	 * The lower-left point of a box of the given size on the page: a coordinate as given, or a
	 * corner with its margins.
	 */
	static float[] lowerLeft(PDRectangle page, PositionInfo position, CornerPositionInfo.Corner defaultCorner, float width, float height) {
		if (position instanceof CoordinatePositionInfo) {
			CoordinatePositionInfo coordinate = (CoordinatePositionInfo) position;
			return new float[] { Objects.requireNonNullElse(coordinate.getLowerLeftXPt(), 0f), Objects.requireNonNullElse(coordinate.getLowerLeftYPt(), 0f) };
		}
		CornerPositionInfo corner = position instanceof CornerPositionInfo ? (CornerPositionInfo) position : new CornerPositionInfo();
		CornerPositionInfo.Corner at = Objects.requireNonNullElse(corner.getCorner(), defaultCorner);
		float xMargin = Objects.requireNonNullElse(corner.getXMarginPt(), CornerPositionInfo.getDefaultMarginPt());
		float yMargin = Objects.requireNonNullElse(corner.getYMarginPt(), CornerPositionInfo.getDefaultMarginPt());
		boolean left = at == CornerPositionInfo.Corner.LEFT_TOP || at == CornerPositionInfo.Corner.LEFT_BOTTOM;
		boolean top = at == CornerPositionInfo.Corner.LEFT_TOP || at == CornerPositionInfo.Corner.RIGHT_TOP;
		return new float[] { left ? page.getLowerLeftX() + xMargin : page.getUpperRightX() - xMargin - width,
				top ? page.getUpperRightY() - yMargin - height : page.getLowerLeftY() + yMargin };
	}

	/**
	 * The page number (from 1) that holds the widget, or null.
	 */
	static Integer pageNo(PDDocument doc, PDAnnotationWidget widget) {
		int pageNo = 0;
		for (PDPage page : doc.getPages()) {
			pageNo++;
			try {
				for (PDAnnotation annotation : page.getAnnotations()) {
					if (annotation.getCOSObject() == widget.getCOSObject()) {
						return pageNo;
					}
				}
			} catch (IOException e) {
				// a page whose annotations cannot be read holds none of ours
			}
		}
		return null;
	}

	/**
	 * The font size, at most the given one, at which the line fits the width.
	 */
	static float fitting(PDFont font, String line, float fontSize, float width) throws IOException {
		return Math.min(fontSize, width * 1000 / Math.max(font.getStringWidth(line), 1));
	}

	/**
	 * The seal images are not available: a framed red mark naming the court and seal type, or the
	 * seal id, stands in for them.
	 */
	static void drawSeal(PDDocument doc, PDFSealInfo seal) throws IOException, WebServiceBusinessException {
		Placement at = place(doc, seal.getImageInfo(), new SizeInfo(90, 90));
		List<String> lines = seal.getSealId() != null ? List.of("SEAL", "No. " + seal.getSealId())
				: List.of(Objects.toString(seal.getCompsCourtCd(), ""), Objects.toString(seal.getSealTypeCode(), ""));
		PDRectangle r = at.rect();
		PDFont font = helvetica();
		try (PDPageContentStream content = new PDPageContentStream(doc, doc.getPage(at.pageIndex()), AppendMode.APPEND, true, true)) {
			content.setStrokingColor(Color.RED);
			content.setNonStrokingColor(Color.RED);
			content.setLineWidth(2);
			content.addRect(r.getLowerLeftX() + 1, r.getLowerLeftY() + 1, r.getWidth() - 2, r.getHeight() - 2);
			content.stroke();
			float fontSize = Math.min(r.getHeight() / 5, 14);
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				float size = fitting(font, line, fontSize, r.getWidth() - 8);
				content.beginText();
				content.setFont(font, size);
				content.newLineAtOffset(r.getLowerLeftX() + (r.getWidth() - font.getStringWidth(line) * size / 1000) / 2,
						r.getLowerLeftY() + r.getHeight() / 2 + (i == 0 ? fontSize * 0.3f : -fontSize * 1.1f));
				content.showText(line);
				content.endText();
			}
		}
	}

	/**
	 * On page 1 at the barcode's position: a QR code of the code/value pairs, one "code=value" line
	 * each in the order of the codes, and beside it each value printed in the barcode's font size
	 * and alignment.
	 */
	static void affixBarcode(PDDocument doc, BarcodeInfo barcode) throws IOException {
		Map<String, String> pairs = new TreeMap<String, String>(barcode.getCodeKeyValueMap() != null ? barcode.getCodeKeyValueMap() : Map.of());
		StringJoiner encoded = new StringJoiner("\n");
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, String> pair : pairs.entrySet()) {
			encoded.add(pair.getKey() + "=" + Objects.toString(pair.getValue(), ""));
			lines.add(Objects.toString(pair.getValue(), ""));
		}
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(encoded.toString(), BarcodeFormat.QR_CODE, 0, 0,
					Map.of(EncodeHintType.MARGIN, 0, EncodeHintType.CHARACTER_SET, "UTF-8"));
		} catch (WriterException e) {
			throw new IOException("The barcode cannot be encoded: " + e.getMessage(), e);
		}
		PDFont font = helvetica();
		float fontSize = Objects.requireNonNullElse(barcode.getFontSizePt(), 11f);
		float lineHeight = fontSize * 1.2f;
		float textWidth = 0;
		for (String line : lines) {
			textWidth = Math.max(textWidth, font.getStringWidth(line) * fontSize / 1000);
		}
		float qrSize = Math.max(64, lines.size() * lineHeight);
		float gap = fontSize / 2;
		PDPage page = doc.getPage(0);
		float[] at = lowerLeft(page.getMediaBox(), barcode.getPositionInfo(), CornerPositionInfo.Corner.RIGHT_TOP, qrSize + gap + textWidth, qrSize);
		int alignment = Objects.requireNonNullElse(barcode.getTextAlignment(), BarcodeInfo.ALIGN_LEFT);
		try (PDPageContentStream content = new PDPageContentStream(doc, page, AppendMode.APPEND, true, true)) {
			content.setNonStrokingColor(Color.BLACK);
			float module = qrSize / matrix.getWidth();
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					if (matrix.get(x, y)) {
						content.addRect(at[0] + x * module, at[1] + qrSize - (y + 1) * module, module, module);
					}
				}
			}
			content.fill();
			for (int i = 0; i < lines.size(); i++) {
				float spare = textWidth - font.getStringWidth(lines.get(i)) * fontSize / 1000;
				float offset = alignment == BarcodeInfo.ALIGN_RIGHT ? spare : alignment == BarcodeInfo.ALIGN_CENTER ? spare / 2 : 0;
				content.beginText();
				content.setFont(font, fontSize);
				content.newLineAtOffset(at[0] + qrSize + gap + offset, at[1] + qrSize - i * lineHeight - fontSize);
				content.showText(lines.get(i));
				content.endText();
			}
		}
	}
}
