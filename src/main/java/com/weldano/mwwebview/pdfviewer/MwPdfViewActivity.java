/*
 * Shows a PDF fetched from a URL given in the launching Intent. The file is downloaded over HTTP
 * into the cache directory off the main thread, then handed to a RecyclerView adapter that
 * presents its pages. A radio group switches the list between vertical scrolling, where only the
 * page label follows the position, and a horizontal one-page mode moved by previous/next buttons;
 * updatePageInfo keeps the label and buttons in step. The downloaded file is held in
 * downloadedFile, which the print adapter reads and onDestroy deletes.
 */
package com.weldano.mwwebview.pdfviewer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldano.mwwebview.R;
import com.weldano.mwwebview.popup.MwPopup;
import com.weldano.mwwebview.util.MwInsets;
import com.weldano.mwwebview.util.MwLoadingView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

public class MwPdfViewActivity extends AppCompatActivity {

    private final MwPdfAdapter pdfAdapter = new MwPdfAdapter();
    private RecyclerView listPdf;
    private TextView pageLabel;
    private ImageButton nextBtn, prevBtn, printBtn;
    private RadioGroup settingRadioGroup;
    private RadioButton singleBtn, scrollBtn;
    private LinearLayoutManager layoutManager;
    private Group guideTextGroup;
    private View dimPdfView;
    /**
     * Null until a download succeeds; afterwards it is the only local copy, replaced and deleted
     * on each new successful load and deleted again in onDestroy.
     */
    @Nullable
    private File downloadedFile = null;
    private MwLoadingView loadingView;
    /**
     * Copied from Intent extras before defaultUiSetting runs, because that method and the load
     * callback read these flags.
     */
    private boolean printStatus;
    private boolean guideTextShow;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String pdfUrl = intent.getStringExtra("pdfUrl");

        // Both flags default to true when the caller omits the extra.
        boolean isPrintStatus = intent.getBooleanExtra("isPrintStatus", true);
        boolean isGuideTextShow = intent.getBooleanExtra("isGuideTextShow", true);
        printStatus = isPrintStatus;
        guideTextShow = isGuideTextShow;

        // A missing pdfUrl throws here, before any layout is inflated.
        Objects.requireNonNull(pdfUrl);

        setContentView(R.layout.activity_mwpdfviewer);

        settingRadioGroup = findViewById(R.id.settingRadioGroup);
        scrollBtn = findViewById(R.id.scrollBtn);
        singleBtn = findViewById(R.id.singleBtn);
        dimPdfView = findViewById(R.id.settingPdfView);


        listPdf = findViewById(R.id.list_pdf);
        listPdf.setHasFixedSize(true);
        // Horizontal swiping is disabled in every orientation, so in one-page mode the
        // previous/next buttons are the only way to change pages.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        listPdf.setLayoutManager(layoutManager);
        listPdf.setAdapter(pdfAdapter);


        prevBtn = findViewById(R.id.prevBtn);
        nextBtn = findViewById(R.id.nextBtn);
        pageLabel = findViewById(R.id.pageLabel);
        printBtn = findViewById(R.id.printBtn);
        guideTextGroup = findViewById(R.id.guideTextGroup);

        // Hidden until a download finishes, so printing cannot start before downloadedFile exists.
        printBtn.setVisibility(View.GONE);

        defaultUiSetting();
        MwInsets.statusBarInsetSetting(this);

        listPdf.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Recomputes the label from the first visible item on every scroll; in horizontal
                // mode this also refreshes the button states.
                updatePageInfo(layoutManager.findFirstVisibleItemPosition());
            }
        });

        pdfAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Recomputes the page label and button states when the adapter reports that its
                // whole data set changed.
                updatePageInfo(layoutManager.findFirstVisibleItemPosition());
            }
        });

        // Each button passes the neighbouring index, and updatePageInfo scrolls there; for
        // example, with page 2 of 10 showing (index 1), next passes 2 and the label becomes "3 /
        // 10".
        prevBtn.setOnClickListener(view -> updatePageInfo(layoutManager.findFirstVisibleItemPosition() - 1));
        nextBtn.setOnClickListener(view -> updatePageInfo(layoutManager.findFirstVisibleItemPosition() + 1));

        printBtn.setOnClickListener(view -> printPdf());

        findViewById(R.id.topMenuCloseBtn).setOnClickListener(view -> this.finish());

        findViewById(R.id.topMenuChangeSettingBtn).setOnClickListener(view -> {
            settingRadioGroup.setVisibility(View.VISIBLE);
            dimPdfView.setVisibility(View.VISIBLE);
        });

        dimPdfView.setOnClickListener(view -> {
            settingRadioGroup.setVisibility(View.GONE);
            dimPdfView.setVisibility(View.GONE);

        });

        // Maps the checked radio button to a list orientation: scroll means vertical and single
        // means horizontal.
        RadioGroup.OnCheckedChangeListener rdoListener = ((group, checkedId) -> {
            int layoutManagerOrientation;
            if (checkedId == R.id.scrollBtn) {
                layoutManagerOrientation = RecyclerView.VERTICAL;
            } else if (checkedId == R.id.singleBtn) {
                layoutManagerOrientation = RecyclerView.HORIZONTAL;
            } else {
                layoutManagerOrientation = -1;
            }

            setLayoutManagerOrientation(layoutManagerOrientation);
        });
        settingRadioGroup.setOnCheckedChangeListener(rdoListener);
        // Called once by hand so the button checked in the layout decides the starting orientation
        // and button states.
        rdoListener.onCheckedChanged(settingRadioGroup, settingRadioGroup.getCheckedRadioButtonId());

        // loadingView is assigned after this call, but loadPdf's first stage is posted to the main
        // thread's queue and runs only after onCreate returns, by which time the field is set.
        loadPdf(pdfUrl);

        loadingView = new MwLoadingView(this);
        loadingView.init();
    }

    /**
     * Follows 301 and 302 responses by recursing on the Location header, disconnecting each hop
     * first. Starting from 0, redirects are followed while the count is at most 3, so four are
     * followed and a fifth throws. Any final status outside 200 through 298 also throws; otherwise
     * the connection is returned open for the caller to read.
     */
    private HttpURLConnection connect(String pdfUrl, int redirectCount) throws IOException {
        URL url = new URL(pdfUrl);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Only the connect phase is bounded, at 60 seconds; reading the body has no timeout set
        // here.
        connection.setConnectTimeout(60 * 1000);
        connection.setRequestProperty("Content-Type", "application/pdf");
        connection.connect();

        int code = connection.getResponseCode();
        if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM) {
            if (redirectCount > 3) {
                connection.disconnect();
                throw new IOException("redirected too many times");
            }

            String newUrl = connection.getHeaderField("Location");
            connection.disconnect();
            return connect(newUrl, redirectCount + 1);
        }

        if (HttpURLConnection.HTTP_OK > code || code >= 299) {
            connection.disconnect();
            throw new IOException(String.format("response code(%d) is not successful", code));
        }

        return connection;
    }

    /**
     * Runs as a chain. The spinner starts on the main thread, the download runs on the common
     * fork-join pool because thenApplyAsync gets no executor, and any failure is turned into a
     * null file. The last stage returns to the main thread to either show the failure popup or
     * load the file.
     */
    private void loadPdf(final String pdfUrl) {
        CompletableFuture.runAsync(() -> loadingView.start(), ContextCompat.getMainExecutor(this))
                .thenApplyAsync(unused -> {
                    InputStream in = null;
                    OutputStream out = null;

                    byte[] buffer = new byte[8192];
                    int length;

                    try {
                        // A fresh uniquely named temp file is made for each load, so repeated
                        // loads never overwrite a file that is still in use.
                        File outputFile = File.createTempFile("tmp", ".pdf", this.getCacheDir());

                        HttpURLConnection connection = connect(pdfUrl, 0);

                        // download the file
                        in = new BufferedInputStream(connection.getInputStream());
                        out = new FileOutputStream(outputFile);
                        // read returns -1 only at the end of the stream, so the loop copies every
                        // chunk until then.
                        while ((length = in.read(buffer)) >= 0) {
                            out.write(buffer, 0, length);
                        }

                        in.close();
                        out.close();
                        connection.disconnect();
                        return outputFile;
                    } catch (IOException e) {
                        try { if (in != null) in.close(); if (out != null) out.close(); } catch (IOException ignored) { }
                        // Wrapping the IOException fails this stage, and the exceptionally stage
                        // below turns that failure into null.
                        throw new RuntimeException(e);
                    }
                })
                .exceptionally(e -> null)
                .thenAcceptAsync(file -> {
                    loadingView.end();
                    if (file == null) { // pdf 파일 열람 실패
                        new MwPopup.Builder(this)
                                .setTitle("PDF 열람 실패")
                                .setContent("PDF 열람에 실패했습니다. 다시 시도해주세요.")
                                .setRightBtn("PDF 뷰어 닫기", (dialog, which) -> {
                                    dialog.dismiss();
                                    MwPdfViewActivity.this.finish();
                                })
                                .show();
                        return;
                    }

                    // The previous download is deleted only after a new one has succeeded, so a
                    // failed reload keeps nothing it doesn't need.
                    if (this.downloadedFile != null) {
                        this.downloadedFile.delete();
                    }
                    this.downloadedFile = file;
                    pageLabel.setVisibility(View.VISIBLE);

                    // The print button appears only here, after downloadedFile is set, and only
                    // when the caller allowed printing.
                    if(printStatus) {
                        printBtn.setVisibility(View.VISIBLE);
                    } else {
                        printBtn.setVisibility(View.GONE);
                    }


                    pdfAdapter.loadFile(this, file);
                }, ContextCompat.getMainExecutor(this));

    }

    /**
     * Hands the already-downloaded PDF to the print framework as is. Layout reports a single
     * document with no page count and with changed content, and onWrite copies the file's bytes
     * straight into the destination descriptor.
     */
    PrintDocumentAdapter printDocAdapter = new PrintDocumentAdapter() {
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
            } else {
                PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                callback.onLayoutFinished(pdi, true);
            }
        }

        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            //Write the downloaded file to destination file's fileDescriptor.
            String fileName = downloadedFile.getPath();
            InputStream input = null;
            OutputStream output = null;

            try {

                File file = new File(fileName);
                input = new FileInputStream(file);
                output = new FileOutputStream(destination.getFileDescriptor());

                byte[] buf = new byte[8192];
                int bytesRead;

                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }

            } catch (Exception e) {

            } finally {
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (IOException e) {

                }
            }
            // Reports every page as written, since the whole file is copied regardless of the
            // requested ranges.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        }
    };

    private void printPdf() {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

        // The job name is the label the print system shows for this job.
        String jobName = "모바일지갑";

        // Create a print job with name and adapter instance
        printManager.print(jobName, printDocAdapter, null);
    }

    /**
     * Besides changing the list direction, this closes the settings panel and its dim overlay and
     * highlights the chosen option. Only horizontal mode shows the previous/next buttons and
     * refreshes their enabled state from the current page.
     */
    private void setLayoutManagerOrientation(final int orientation) {
        layoutManager.setOrientation(orientation);
        switch (orientation) {
            case LinearLayoutManager.HORIZONTAL:
                dimPdfView.setVisibility(View.GONE);
                settingRadioGroup.setVisibility(View.GONE);
                prevBtn.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
                RadioBtnClickedUiSetting();
                singleBtn.setTextColor(Color.parseColor("#6488ff"));
                singleBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_list_2_on, 0, 0, 0);
                scrollBtn.setTextColor(Color.parseColor("#999999"));
                scrollBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_list_1_off, 0, 0, 0);
                break;
            case LinearLayoutManager.VERTICAL:
                dimPdfView.setVisibility(View.GONE);
                settingRadioGroup.setVisibility(View.GONE);
                prevBtn.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);
                singleBtn.setTextColor(Color.parseColor("#999999"));
                singleBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_list_2_off, 0, 0, 0);
                scrollBtn.setTextColor(Color.parseColor("#6488ff"));
                scrollBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_list_1_on, 0, 0, 0);
                break;
        }

    }

    /**
     * pageNumber is a zero-based adapter position. Vertical mode only updates the label, with -1
     * (no visible item) shown as page 1. Horizontal mode enables a button at alpha 0.6 or disables
     * it at 0.2, then scrolls to the page; for example, index 9 of 10 disables next and shows "10
     * / 10".
     */
    private void updatePageInfo(int pageNumber) {

        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            pageLabel.setText((Math.max(pageNumber, 0) + 1) + " / " + pdfAdapter.getItemCount());
        } else {
            if (pageNumber <= 0) {
                prevBtn.setEnabled(false);
                prevBtn.setAlpha(0.2f);
            }

            if (pageNumber > 0) {
                prevBtn.setEnabled(true);
                prevBtn.setAlpha(0.6f);

            }

            if (pageNumber >= (pdfAdapter.getItemCount() - 1)) {
                nextBtn.setEnabled(false);
                nextBtn.setAlpha(0.2f);
            }
            if (pageNumber < (pdfAdapter.getItemCount() - 1)) {

                nextBtn.setEnabled(true);
                nextBtn.setAlpha(0.6f);
            }

            listPdf.scrollToPosition(pageNumber);
            pageLabel.setText((Math.max(pageNumber, 0) + 1) + " / " + pdfAdapter.getItemCount());
        }
    }

    /**
     * Sets the enabled state of the previous/next buttons from the first visible item's
     * neighbours, using the same alpha values as updatePageInfo; at index 0, previous is disabled
     * because its neighbour is -1.
     */
    public void RadioBtnClickedUiSetting() {
        int headPosition = 0, tailPosition = 0, pageNumber;

        pageNumber = layoutManager.findFirstVisibleItemPosition();
        headPosition = pageNumber - 1;
        tailPosition = pageNumber + 1;

        if (headPosition < 0) {
            prevBtn.setEnabled(false);
            prevBtn.setAlpha(0.2f);
        }

        if (headPosition >= 0) {
            prevBtn.setEnabled(true);
            prevBtn.setAlpha(0.6f);
        }

        if (tailPosition > (pdfAdapter.getItemCount() - 1)) {
            nextBtn.setEnabled(false);
            nextBtn.setAlpha(0.2f);
        }
        if (tailPosition <= (pdfAdapter.getItemCount() - 1)) {

            nextBtn.setEnabled(true);
            nextBtn.setAlpha(0.6f);
        }
    }

    /**
     * Starting state before any download: the page label and navigation buttons are hidden, and
     * the guide text follows the Intent flag.
     */
    public void defaultUiSetting() {
        pageLabel.setVisibility(View.GONE);
        prevBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);

        if(guideTextShow){
            guideTextGroup.setVisibility(View.VISIBLE);
        } else {
            guideTextGroup.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Removes the cached copy so finished viewers leave no downloaded PDF behind in the cache
        // directory.
        if (this.downloadedFile != null) {
            this.downloadedFile.delete();
        }
        super.onDestroy();
    }
}
