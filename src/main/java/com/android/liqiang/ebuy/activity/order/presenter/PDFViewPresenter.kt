/*
 * Downloads a response body from the model and writes it to a file under savePath with the given
 * file name. While writing, it sends percentage progress to the view. When it finishes, it sends
 * the file's absolute path on the main thread, or the error message if the download fails.
 */
package com.android.liqiang.ebuy.activity.order.presenter

import com.android.liqiang.ebuy.activity.order.contract.PDFViewContract

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

import okhttp3.ResponseBody

class PDFViewPresenter : PDFViewContract.Present(){

    override fun downLoadPdf(url: String, savePath: String, fileName: String) {
        // The !! throws at once if mModel is null. The request is subscribed on the io scheduler.
        // The last observeOn before map means the file is written on the computation scheduler.
        mModel?.downLoadPdf(url, savePath)!!
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map(object : Function<ResponseBody, File> {
                // writes the body to savePath/fileName, reporting percent progress to the view
                override fun apply(responseBody: ResponseBody): File {
                    var ins = responseBody.byteStream()
                    val file = File(savePath)
                    // Creates any missing parent directories so that opening the output stream
                    // does not fail on a fresh path.
                    if (!file.exists())
                        file.mkdirs()
                    val futureStudioIconFile = File(file, fileName)
                    // Opening the stream truncates any existing file with that name. Both use
                    // blocks close their streams even when a read or write throws.
                    FileOutputStream(futureStudioIconFile).use { fos ->
                        responseBody.byteStream().buffered().use { bis ->
                            val buffer = ByteArray(1024 * 4)
                            var len = 0
                            var count = 0L
                            val size = responseBody.contentLength()
                            while (true) {
                                len = bis.read(buffer)
                                if (len == -1) {
                                    break
                                }
                                count += len
                                fos.write(buffer, 0, len)

                                // contentLength is -1 when the size is unknown, so the check skips
                                // progress then and avoids dividing by zero. For example, 4096 of
                                // 8192 bytes gives 50. This callback runs on the computation
                                // thread.
                                if (size > 0) mView?.downPdfProgress((count * 100 / size).toInt())

                            }
                            return futureStudioIconFile
                        }
                    }
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<File> {
                // Only the throwable's message is passed on, wrapped in a new Exception.
                override fun onError(throwable: Throwable) {
                    mView?.downPdfFileFaile( Exception(throwable.message))
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(file: File) {
                    mView?.downPdfFileSucess(file.absolutePath)
                }

                override fun onComplete() {
                }

            })
    }
}
