package hk.dalmevo.icmsdocg.webservice.docGenService;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;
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
import java.util.List;
import java.util.Objects;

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

/**
 * Where images go on a page, and what is drawn there: the seal's stand-in mark and the barcode.
 */
final class PdfStamp {

	static final PDFont FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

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
	 * The seal images are not available: a framed red mark naming the court and seal type, or the
	 * seal id, stands in for them.
	 */
	static void drawSeal(PDDocument doc, PDFSealInfo seal) throws IOException, WebServiceBusinessException {
		Placement at = place(doc, seal.getImageInfo(), new SizeInfo(90, 90));
		List<String> lines = seal.getSealId() != null ? List.of("SEAL", "No. " + seal.getSealId())
				: List.of(Objects.toString(seal.getCompsCourtCd(), ""), Objects.toString(seal.getSealTypeCode(), ""));
		PDRectangle r = at.rect();
		try (PDPageContentStream content = new PDPageContentStream(doc, doc.getPage(at.pageIndex()), AppendMode.APPEND, true, true)) {
			content.setStrokingColor(Color.RED);
			content.setNonStrokingColor(Color.RED);
			content.setLineWidth(2);
			content.addRect(r.getLowerLeftX() + 1, r.getLowerLeftY() + 1, r.getWidth() - 2, r.getHeight() - 2);
			content.stroke();
			float fontSize = Math.min(r.getHeight() / 5, 14);
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				float size = Math.min(fontSize, (r.getWidth() - 8) * 1000 / Math.max(FONT.getStringWidth(line), 1));
				content.beginText();
				content.setFont(FONT, size);
				content.newLineAtOffset(r.getLowerLeftX() + (r.getWidth() - FONT.getStringWidth(line) * size / 1000) / 2,
						r.getLowerLeftY() + r.getHeight() / 2 + (i == 0 ? fontSize * 0.3f : -fontSize * 1.1f));
				content.showText(line);
				content.endText();
			}
		}
	}
}
