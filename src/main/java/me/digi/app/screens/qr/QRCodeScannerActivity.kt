/*
 * Scans a QR code, either live from the back camera or from an image picked from the gallery. It
 * accepts the code only if it parses as a URI with the expected scheme, host and query parameter,
 * then hands it back through the launching intent and finishes. Each route is an Rx chain: a
 * Completable that obtains the needed permission, then a Single that yields the raw code, then the
 * shared validation transformer. The chains are bridged to Android callbacks by storing their
 * emitters in lateinit fields, which onRequestPermissionsResult, onActivityResult and the
 * detector's processor later complete. Each of those fields is set only inside its create block,
 * so each callback must come after the matching subscription.
 */
package me.digi.app.screens.qr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleTransformer
import me.digi.app.BaseApplication
import me.digi.app3.R

class QRCodeScannerActivity: AppCompatActivity() {

    /**
     * completeWithError forwards only the message of these singletons, so the caller receives the
     * message text and not the type.
     */
    sealed class Error(message: String) : java.lang.Error(message) {

        object InvalidQRCode : Error("The QR code supplied does not contain the information we were expecting.")
        object CameraPermissionDenied : Error("The user declined to grant camera access.")
        object GalleryPermissionDenied : Error("The user declined to grant gallery access.")
        object GalleryPickAborted : Error("The user aborted selecting an image from their gallery.")
    }

    companion object {

        /**
         * Success and failure are written to the same launching intent under these two keys. Both
         * paths return RESULT_OK, so the caller tells them apart by which extra is present.
         */
        const val INTENT_EXTRA_QR_CODE = "QRCodeResult"
        const val INTENT_EXTRA_ERROR = "QRCodeError"
        private const val DEEPLINK_SCHEME = "digime"
        private const val DEEPLINK_HOST = "demo.example"
        private const val DEEPLINK_QUERY = "access_token"

        /**
         * These request codes route results in onRequestPermissionsResult and onActivityResult, so
         * they must stay distinct from each other.
         */
        private const val GALLERY_PERMISSION_REQUEST_CODE = 41
        private const val CAMERA_PERMISSION_REQUEST_CODE = 40
        private const val GALLERY_PICK_REQUEST_CODE = 42
    }

    /**
     * Built in configureDetector during onCreate. The camera path feeds it frames through
     * CameraSource, while the gallery path calls detect on it directly.
     */
    private lateinit var qrCodeDetector: BarcodeDetector
    /**
     * Remains null unless the camera Single actually built a source, and onDestroy relies on that
     * to choose what to release.
     */
    private var activeCameraSource: CameraSource? = null

    // callbacks
    private lateinit var qrCodeEmitter: SingleEmitter<String>
    /**
     * Assigned when the camera permission chain is subscribed; a permission result arriving before
     * that would throw Kotlin's uninitialized-property exception.
     */
    private lateinit var cameraPermissionObtainable: CompletableEmitter
    private lateinit var galleryPermissionObtainable: CompletableEmitter
    /**
     * Overwritten on every gallery tap, so only the most recent pick's Single receives the
     * activity result.
     */
    private lateinit var galleryUriEmitter: SingleEmitter<Uri>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scanner)

        configureTooltip()
        configureDetector()

        findViewById<TextView>(R.id.qrCodeLoadFromGalleryButton).setOnClickListener {

            // Each tap starts a new gallery chain while the camera chain from onCreate may still
            // be waiting; whichever first delivers a valid code or an error finishes the activity.
            captureFromGallery().subscribe(::completeWithValidQRCode, ::completeWithError)
        }

        // No scheduler is given, so the permission check and camera setup run synchronously on the
        // main thread inside onCreate.
        captureFromCamera().subscribe(::completeWithValidQRCode, ::completeWithError)
    }

    private fun configureTooltip() {

        val fullExplanation: String = getString(R.string.onboardingQRCodeOpenFromGallery)
        val highlightedExplanation: String = getString(R.string.onboardingQRCodeOpenFromGalleryHighlighted)
        // The highlighted string must appear verbatim (case-sensitive) inside the full one. For
        // example, a full text of "Or open from gallery" with "gallery" highlighted gives a start
        // of 13 and an end of 20.
        val highlightStartIndex: Int = fullExplanation.indexOf(highlightedExplanation, 0, false)
        val highlightEndIndex: Int = highlightStartIndex + highlightedExplanation.length
        // The builder re-reads the same resource, so indices computed on fullExplanation line up
        // with its text.
        val highlightStyledExplanation: SpannableStringBuilder =
            SpannableStringBuilder(getString(R.string.onboardingQRCodeOpenFromGallery))
                .apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this@QRCodeScannerActivity, R.color.link_blue)),
                        highlightStartIndex,
                        highlightEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        highlightStartIndex,
                        highlightEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

        findViewById<TextView>(R.id.qrCodeLoadFromGalleryButton).text = highlightStyledExplanation
    }

    private fun configureDetector() {

        // Restricted to QR_CODE, so other barcode formats in view are never reported to the
        // processor.
        qrCodeDetector = BarcodeDetector.Builder(this)
            .setBarcodeFormats(Barcode.QR_CODE)
            .build()
            .apply {

                setProcessor(object : Detector.Processor<Barcode> {

                    override fun release() {
                        // not required in our use case
                    }

                    // Runs once per camera frame. Only frames with exactly one code are used, so
                    // two codes in view yield nothing. Repeat detections call onSuccess on an
                    // already-completed emitter, which RxJava ignores.
                    override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                        detections.detectedItems
                            .takeIf { it.size() == 1 }
                            ?.valueAt(0)
                            ?.let { qrCodeEmitter.onSuccess(it.rawValue) }
                    }
                })
            }
    }

    /**
     * andThen subscribes to the camera Single only after permission completes. A denial errors the
     * chain with CameraPermissionDenied before any camera is built.
     */
    private fun captureFromCamera(): Single<String> =
        obtainCameraPermissionIfRequired()
            .andThen(discoverQRCodeWithCamera())
            .compose(validateQRCode())

    private fun captureFromGallery(): Single<String> = obtainGalleryPermissionIfRequired()
        .andThen(pickQRCodeFromGallery())
        .compose(validateQRCode())

    private fun discoverQRCodeWithCamera(): Single<String> =
        Single.create<String> {

            // When the permission is still missing here, nothing is emitted and the chain keeps
            // waiting.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                // Stored before the camera starts, so the processor has an emitter when the first
                // detection arrives.
                qrCodeEmitter = it

                val cameraSource: CameraSource = CameraSource.Builder(this, qrCodeDetector)
                    .setRequestedFps(30.0f)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setAutoFocusEnabled(true)
                    .build()
                    .apply { stop() }

                activeCameraSource = cameraSource

                // The camera is started only once the preview surface exists, through
                // surfaceCreated below.
                findViewById<SurfaceView>(R.id.qrCodeCaptureView)
                    .holder
                    .addCallback(object : SurfaceHolder.Callback {

                        override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {
                            // not required for this use case
                        }

                        override fun surfaceDestroyed(p0: SurfaceHolder) {
                            // not required for this use case
                        }

                        override fun surfaceCreated(p0: SurfaceHolder) {
                            // Starting with this holder shows the preview and streams frames into
                            // qrCodeDetector, whose processor completes qrCodeEmitter.
                            cameraSource.start(p0)
                        }
                    })
            }
        }

    /**
     * The Uri arrives through onActivityResult, is decoded into a downsampled bitmap, wrapped in a
     * Frame and run through the detector synchronously.
     */
    private fun pickQRCodeFromGallery(): Single<String> =
        Single.create<Uri> {

            galleryUriEmitter = it

            val intent = Intent("android.intent.action.PICK").apply { type = "image/*" }
            // The picked image comes back in onActivityResult, which completes galleryUriEmitter.
            startActivityForResult(intent, GALLERY_PICK_REQUEST_CODE)
        }.map { imageUri ->

            val bitmapOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }

            // This pass decodes only the bounds into bitmapOptions and returns no bitmap. The
            // stream is consumed, so it is opened again for the real decode.
            contentResolver.openInputStream(imageUri).use { stream ->
                BitmapFactory.decodeStream(
                    stream,
                    null,
                    bitmapOptions
                )
            }

            val imageWidth = bitmapOptions.outWidth
            val imageHeight = bitmapOptions.outHeight
            // Integer division against 600 px uses the smaller ratio: 3000x2000 gives min(5, 3) =
            // 3. Any side under 600 gives 0, which BitmapFactory treats as full size.
            val scalingFactor = Math.min(imageWidth / 600, imageHeight / 600)

            bitmapOptions.inJustDecodeBounds = false
            bitmapOptions.inSampleSize = scalingFactor

            contentResolver.openInputStream(imageUri).use { stream ->
                BitmapFactory.decodeStream(
                    stream,
                    null,
                    bitmapOptions
                )
            }
        }.map {

            // Detection must find exactly one code; finding none or several both fail with
            // InvalidQRCode.
            Frame.Builder()
                .setBitmap(it)
                .build()
        }.map { frame ->

            qrCodeDetector.detect(frame)
                .takeIf { it.size() == 1 }
                ?.valueAt(0)?.rawValue
                ?: throw Error.InvalidQRCode
        }


    /**
     * Shared by both routes, this passes the string through unchanged when it parses as a URI with
     * DEEPLINK_SCHEME, DEEPLINK_HOST and a DEEPLINK_QUERY parameter. An empty parameter value
     * still passes, since only null is rejected.
     */
    private fun validateQRCode(): SingleTransformer<String, String> =
        SingleTransformer {

            it.map { qrCode ->

                val uri: Uri = Uri.parse(qrCode)
                    ?: throw Error.InvalidQRCode

                // Scheme and host use exact, case-sensitive string comparison.
                if (uri.scheme != DEEPLINK_SCHEME
                    || uri.host != DEEPLINK_HOST
                    || uri.getQueryParameter(DEEPLINK_QUERY) == null
                ) {
                    throw Error.InvalidQRCode
                }

                qrCode
            }
        }

    /**
     * The emitter is stored first. It completes at once when the permission is already granted;
     * otherwise it waits for onRequestPermissionsResult.
     */
    private fun obtainCameraPermissionIfRequired(): Completable =
        Completable.create { emitter ->

            cameraPermissionObtainable = emitter

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.CAMERA
                    ),
                    CAMERA_PERMISSION_REQUEST_CODE
                )

            } else {
                cameraPermissionObtainable.onComplete()
            }
        }

    /**
     * Works the same way as the camera version, but for READ_EXTERNAL_STORAGE and its own emitter.
     */
    private fun obtainGalleryPermissionIfRequired(): Completable =
        Completable.create { emitter ->

            galleryPermissionObtainable = emitter

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    GALLERY_PERMISSION_REQUEST_CODE
                )

            } else {
                galleryPermissionObtainable.onComplete()
            }
        }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant result is read, since each request asks for one permission. An
        // empty array gives null and so counts as a denial.
        if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {

            // Request codes other than these two are ignored.
            when (requestCode) {

                CAMERA_PERMISSION_REQUEST_CODE -> {
                    cameraPermissionObtainable.onError(Error.CameraPermissionDenied)
                }

                GALLERY_PERMISSION_REQUEST_CODE -> {
                    galleryPermissionObtainable.onError(Error.GalleryPermissionDenied)
                }

            }
        } else {

            when (requestCode) {

                CAMERA_PERMISSION_REQUEST_CODE -> {
                    cameraPermissionObtainable.onComplete()
                }

                GALLERY_PERMISSION_REQUEST_CODE -> {
                    galleryPermissionObtainable.onComplete()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == GALLERY_PICK_REQUEST_CODE) {

            // A cancelled pick, or an OK result without a Uri, fails the gallery chain, which ends
            // the activity through completeWithError.
            if (resultCode != RESULT_OK || data?.data == null) {
                galleryUriEmitter.onError(Error.GalleryPickAborted)
            } else {
                // The check above ensures both data and its Uri are non-null here.
                galleryUriEmitter.onSuccess(data!!.data!!)
            }
        }
    }

    private fun completeWithValidQRCode(qrCode: String) {

        // The extra is added to the activity's own launch intent, which is then returned as the
        // result.
        intent.putExtra(INTENT_EXTRA_QR_CODE, qrCode)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun completeWithError(error: Throwable) {

        intent.putExtra(INTENT_EXTRA_ERROR, error.localizedMessage)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        // Releasing the camera source also releases the detector it feeds.
        val source = activeCameraSource
        // The detector is released directly only when no camera source was built, so it is
        // released on both paths.
        if (source != null) source.release() else qrCodeDetector.release()
        activeCameraSource = null
        super.onDestroy()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // The framework calls this for each touch, key or trackball event; each call passes true
        // to BaseApplication's setSubject.
        BaseApplication.getInstance().setSubject(true)
    }
}
