/*
 * Lets one object act, by the kind number passed at construction, as a JSON value reader, a
 * transform, a task continuation, a consumer and a two-argument callback. As a reader, kinds 0 to
 * 2 parse one JSON object field by field into a build-id record, an ItemWrapper build or an
 * ItemHolderSource build; any other kind reads a frame through ReportJsonTransform. Kind 1 creates
 * a kind-3 instance to read its frames array. As a transform, kind 5 encodes a crash report to
 * UTF-8 JSON bytes, and every other kind reads column 0 of a cursor as a long. As a continuation,
 * kind 7 unwraps a ResultHolder, kind 9 checks a cached document lookup, and other kinds turn task
 * failures into FirestoreException.
 */
package app.json

import firestore.FirestoreErrorCode
import firestore.FirestoreException

import android.database.Cursor
import android.util.Base64
import android.util.JsonReader
import android.util.Log

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.h_2
import com.google.firebase.storage.r_2
import com.google.firebase.storage.v_2

import model.MutableDocument

import firestoreutil.FirestoreUtil
import firestoreutil.SavedStateOwner
import firestoreutil.ValueConsumer

import java.io.IOException
import java.nio.charset.Charset

import common.ItemWrapper

import report.BuildIdInfo
import report.CrashReport

import grpc.StatusException
import grpc.StatusRuntimeException

import transport.Transformer

import y2.i_2 as BillingResult

import app.maps.delegate.ItemHolderSource
import enums.Ordinals
import app.util.CommonHelpers
import util.ResultHolder

/**
 * kind selects the branch in each method that switches on it, and a kind a method does not name
 * goes to that method's else branch, so the same value can mean different things per interface.
 */
class DispatchAdapter(@JvmField val kind: Int) : JsonValueReader, Transformer, Continuation<Any?, Any?>, SavedStateOwner, ValueConsumer, v_2 {
    @Throws(IOException::class)
    override fun readValue(reader: JsonReader): Any? {
        when (kind) {
            0 -> {
                // All three start null, so properties absent from the JSON can be reported
                // together after the loop.
                var libraryName: String? = null
                var arch: String? = null
                var buildId: String? = null

                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    // Unknown keys are skipped with skipValue, which keeps the reader at the next
                    // name; otherwise the next nextName call would meet an unread value.
                    when (name) {
                        "arch" -> {
                            arch = reader.nextString()
                            if (arch == null) throw NullPointerException("Null arch")
                        }

                        "libraryName" -> {
                            libraryName = reader.nextString()
                            if (libraryName == null) throw NullPointerException("Null libraryName")
                        }

                        "buildId" -> {
                            buildId = reader.nextString()
                            if (buildId == null) throw NullPointerException("Null buildId")
                        }

                        else -> reader.skipValue()
                    }
                }
                reader.endObject()

                // Collects each absent property name with a leading space, e.g. an object with
                // only arch gives "Missing required properties: libraryName buildId".
                var missing = ""
                if (arch == null) missing += " arch"
                if (libraryName == null) missing += " libraryName"
                if (buildId == null) missing += " buildId"
                if (!missing.isEmpty()) {
                    throw IllegalStateException("Missing required properties:" + missing)
                }
                // Reached only when arch, libraryName and buildId were all read.
                return BuildIdInfo(arch, libraryName, buildId)
            }

            1 -> {
                // Keys may come in any order; each one sets its field on the builder, and build()
                // runs only after endObject.
                val builder: ItemWrapper = ItemWrapper(3)
                reader.beginObject()
                while (reader.hasNext()) {
                    val name: String? = reader.nextName()

                    when (name) {
                        "importance" -> builder.importance = reader.nextInt()
                        "name" -> {
                            val pcName: String? = reader.nextString()
                            if (pcName == null) throw NullPointerException("Null name")
                            builder.name = pcName
                        }

                        "frames" -> {
                            // Each array element is read by a kind-3 adapter, which sends it to
                            // ReportJsonTransform.parseFrame.
                            val pcFrames = ReportJsonTransform.parseArray(reader, DispatchAdapter(3))
                            if (pcFrames == null) throw NullPointerException("Null frames")
                            builder.frames = pcFrames
                        }

                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return builder.build()
            }

            2 -> {
                val modulesBuilder: ItemHolderSource = ItemHolderSource(10)
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "name" -> {
                            var libraryName: String? = reader.nextString()
                            if (libraryName == null) throw NullPointerException("Null name")
                            modulesBuilder.name = libraryName
                        }

                        "uuid" -> {
                            // The uuid arrives as Base64 without line wraps and is stored as the
                            // decoded bytes turned into text in CrashReport.CHARSET, not as the
                            // encoded string.
                            modulesBuilder.uuid =
                                String(Base64.decode(reader.nextString(), Base64.NO_WRAP), CrashReport.CHARSET)
                        }

                        "size" -> modulesBuilder.size = reader.nextLong()
                        "baseAddress" -> modulesBuilder.baseAddress = reader.nextLong()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return modulesBuilder.build()
            }

            // Kind 3 is the kind used for frame arrays above, and unlisted kinds take the same
            // path.
            3 -> return ReportJsonTransform.parseFrame(reader)
            else -> return ReportJsonTransform.parseFrame(reader)
        }
    }

    /**
     * Cursor kinds read column 0 of the current row, so the cursor must already be on a row before
     * apply is called.
     */
    override fun apply(t: Any?): Any? {
        when (kind) {
            5 -> {
                val e: CrashReport = t as CrashReport
                // The report is turned into one JSON string by the shared encoder, then into UTF-8
                // bytes.
                return ReportJsonTransform.JSON_ENCODER.encode(e).toByteArray(Charset.forName("UTF-8"))
            }

            10 -> {
                val cursor = t as Cursor
                return cursor.getLong(0)
            }

            11 -> {
                val cursor: Cursor = t as Cursor
                return cursor.getLong(0)
            }

            12 -> {
                val cursor: Cursor = t as Cursor
                return cursor.getLong(0)
            }

            else -> {
                val cursor: Cursor = t as Cursor
                return cursor.getLong(0)
            }
        }
    }

    override fun accept(obj: Any?) {
        val str: String = obj as String
    }

    override fun c(t1: Any?, caller: r_2) {
        when (kind) {
            16 -> {
                val uploadTask: h_2? = t1 as h_2?
                uploadTask!!.a(caller)
            }

            else -> {
                val obj: Any? = t1
                CommonHelpers.throwIfNotNull(obj)
                throw NullPointerException()
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            7 -> {
                if (task.isSuccessful()) {
                    // On success the holder's value is rewrapped in a completed task; on failure
                    // the exception is carried in a failed task rather than thrown here.
                    return Tasks.forResult<Any?>((task.getResult() as ResultHolder).value)
                } else {
                    return Tasks.forException<Any?>(task.getException()!!)
                }
            }

            9 -> {
                val snapshot: MutableDocument = task.getResult() as MutableDocument
                // A document not found in the cache is an error unless its documentType matches
                // ordinal 3 under Ordinals.isEqual, in which case null is returned.
                if (!snapshot.isFoundDocument()) {
                    if (!Ordinals.isEqual(snapshot.documentType, 3)) {
                        throw FirestoreException(
                            "Failed to get document from cache. (However, this "
                                    + "document may exist on the server. Run again without setting source to "
                                    + "CACHE to attempt to retrieve the document from the server.)",
                            FirestoreErrorCode.UNAVAILABLE
                        )
                    }
                    return null
                }
                return snapshot
            }

            else -> {
                if (task.isSuccessful()) {
                    return task.getResult() as Void?
                }
                var e: Exception? = task.getException()
                // Both checked and unchecked gRPC status errors are turned into Firestore
                // exceptions by FirestoreUtil.exceptionFromStatus before the type check below.
                if (e is StatusException) {
                    e = FirestoreUtil.exceptionFromStatus((e as StatusException).status)
                } else if (e is StatusRuntimeException) {
                    e = FirestoreUtil.exceptionFromStatus((e as StatusRuntimeException).status)
                }

                // A FirestoreException is rethrown as is; anything else is wrapped with code
                // UNKNOWN, keeping its message and cause.
                if (e is FirestoreException) {
                    throw e
                }
                throw FirestoreException(e!!.message, FirestoreErrorCode.UNKNOWN, e)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            // Only response code 0 is logged, with the debug message; other codes are ignored.
            if (billingResult.responseCode == 0) {
                Log.d("TAFS", " onAcknowledgePurchaseResponse billingResult = " + billingResult.debugMessage)
            }
        }
    }
}
