/*
 * Renders the local PDF file whose path arrives in the "path" intent extra, using the barteksc
 * PDFView. When there is no usable path, the activity finishes at once.
 */
package net.syvavia.automationapp.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Utilities;

public class PDFViewer extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);

        Bundle extras = getIntent().getExtras();
        // A missing "path" key returns the given default. When isNullOrEmpty accepts the path,
        // finish plus return stops before the PDF view is loaded.
        String path = extras.getString("path", "");
        if (Utilities.isNullOrEmpty(path)) {
            finish();
            return;
        }
        pdfView.fromFile(new File(path)).load();

    }
}
