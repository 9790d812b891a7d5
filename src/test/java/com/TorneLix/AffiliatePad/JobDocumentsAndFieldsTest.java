/*
 * Tests the job detail screen's documents and its custom-field editor, using Robolectric and the
 * shared App helpers. The first test taps the first document row, then the second, then the
 * Waybill button, and reads the HTML each WebView was last loaded with. The second test checks
 * that saving is refused while a required field is empty, then saves both fields and reopens the
 * job to see the saved values.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: a job's documents (HTML and image) and editing its custom fields. */
@RunWith(RobolectricTestRunner.class)
public class JobDocumentsAndFieldsTest {

	@Test
	public void documentsOpenAsHtmlPageImageAndWaybill() {
		// The clicks below use list order: row 0 must open the HTML viewer and row 1 must open the
		// image viewer.
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720104");
		assertTrue(App.screenText(detail).contains("Lincoln Center parking pass"));
		ListView documents = detail.findViewById(R.id.lvDocumentItems);

		documents.performItemClick(documents.getChildAt(0), 0, 0);
		JobDocumentItemHtmlActivity html = App.next(detail, JobDocumentItemHtmlActivity.class);
		assertTrue(App.screenText(html).contains("Evening itinerary"));
		// The shadow WebView records the last loadDataWithBaseURL call, so the page's HTML can be
		// read without rendering it.
		String page = shadowOf((WebView) html.findViewById(R.id.wvDocumentHtml)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("New York Philharmonic"));

		documents.performItemClick(documents.getChildAt(1), 1, 1);
		JobDocumentItemImageActivity image = App.next(detail, JobDocumentItemImageActivity.class);
		String shown = shadowOf((WebView) image.findViewById(R.id.ivDocumentItemImage)).getLastLoadDataWithBaseURL().data;
		// An image document is shown as an inline base64 data URI inside HTML in a WebView, not in
		// an ImageView.
		assertTrue(shown, shown.contains("<img src='data:image/png;base64,"));
		// 0xFFFFFFFF is opaque white as an ARGB colour int.
		assertEquals(0xFFFFFFFF, ((android.widget.Button) image.findViewById(R.id.btnClose)).getCurrentTextColor());

		detail.findViewById(R.id.btnWaybill).performClick();
		// The waybill opens in the same HTML document screen class as the first document, so its
		// loaded text is checked the same way.
		JobDocumentItemHtmlActivity waybill = App.next(detail, JobDocumentItemHtmlActivity.class);
		String text = shadowOf((WebView) waybill.findViewById(R.id.wvDocumentHtml)).getLastLoadDataWithBaseURL().data;
		assertTrue(text, text.contains("Waybill W-720104"));
	}

	@Test
	public void customFieldsArePickedTypedAndSaved() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720103");
		assertTrue(App.screenText(detail).contains("NB-4410 Equities"));
		detail.findViewById(R.id.btnEditJobCustomFields).performClick();
		EditJobCustomFieldsActivity edit = App.next(detail, EditJobCustomFieldsActivity.class);
		ListView fields = edit.findViewById(R.id.lvJobCustomFields);
		// Rows are built after the adapter is set, so the test waits for both rows before using
		// getChildAt(0) and getChildAt(1).
		App.waitFor(() -> fields.getAdapter() != null && fields.getChildCount() == 2);

		((Spinner) fields.getChildAt(0).findViewById(R.id.spinnerValue)).setSelection(2);
		// At this point only the first field is set, to spinner position 2, so saving must stop on
		// the empty second field.
		edit.findViewById(R.id.txvSave).performClick();
		String required = App.message();
		assertTrue(required, required.contains("Please fill in a value for PO Number."));

		((EditText) fields.getChildAt(1).findViewById(R.id.etValue)).setText("PO-77120");
		edit.findViewById(R.id.txvSave).performClick();
		// Success shows only as a toast, so the test polls the latest toast text instead of
		// reading a dialog.
		App.waitFor(() -> "Updates sent successfully.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		// The job is opened again from its link, so both values must come back from the saved job
		// rather than from the edit screen; "NB-4500 Legal" is the text for spinner position 2.
		JobDetailActivity again = App.openJob("EMPIRE", "1042", "4321", "720103");
		String screen = App.screenText(again);
		assertTrue(screen, screen.contains("NB-4500 Legal") && screen.contains("PO-77120"));
	}
}
