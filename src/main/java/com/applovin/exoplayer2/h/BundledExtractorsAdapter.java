/*
 * Picks one extractor for a stream and then drives it. The init method a(...) wraps the reader in
 * a new input for the given position and length. The first time, it picks the extractor: the only
 * candidate, or else the first candidate whose sniff accepts the input. It then passes that
 * extractor the output. Read, seek and the c() position all go through the held extractor and the
 * latest input. The extractor stays across init calls until a() releases it, while every init
 * replaces the input, so each init has to come before the next read.
 */
package com.applovin.exoplayer2.h;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.l.ai;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class BundledExtractorsAdapter implements s_2 {

    private final com.applovin.exoplayer2.e.l_2 extractorsFactory;

    @Nullable
    private com.applovin.exoplayer2.e.h_2 extractor;
    @Nullable
    private com.applovin.exoplayer2.e.i_2 extractorInput;

    /**
     * @param extractorsFactory Factory used to create the extractors to sniff the input.
     */
    public BundledExtractorsAdapter(com.applovin.exoplayer2.e.l_2 extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }

    @Override
    public void a(com.applovin.exoplayer2.k.g_2 dataReader, Uri uri, Map<String, List<String>> responseHeaders,
        long position, long length, com.applovin.exoplayer2.e.j_2 output) throws IOException {
        // The input is stored before the early return, so a reused extractor reads from this new
        // input on the next read call.
        com.applovin.exoplayer2.e.i_2 extractorInput = new com.applovin.exoplayer2.e.e_2(dataReader, position, length);
        this.extractorInput = extractorInput;
        // When an extractor is already held, sniffing and the output binding below are skipped;
        // only the input changes.
        if (extractor != null) {
            return;
        }
        com.applovin.exoplayer2.e.h_2[] extractors = extractorsFactory.a(uri, responseHeaders);
        // A single candidate is taken without calling its sniff method at all.
        if (extractors.length == 1) {
            extractor = extractors[0];
        } else {
            // Candidates are tried in factory order, and the first that accepts wins; later
            // candidates are never sniffed.
            for (com.applovin.exoplayer2.e.h_2 extractor : extractors) {
                try {
                    if (extractor.a(extractorInput)) {
                        this.extractor = extractor;
                        break;
                    }
                } catch (EOFException e) {
                    // Running out of input while sniffing counts as no match; the check below
                    // fails if the input was consumed without a match.
                } finally {
                    com.applovin.exoplayer2.l.a_2.b(this.extractor != null || extractorInput.c() == position);
                    // This sits in finally, so it runs after every sniff attempt, whether the
                    // attempt matched, rejected the input or ran out of input.
                    extractorInput.a();
                }
            }
            // This is reached when no candidate accepted, and also when the factory returned an
            // empty array, because length 0 skips the single-candidate branch and the loop does
            // nothing.
            if (this.extractor == null) {
                throw new ae(
                    "None of the available extractors ("
                        + ai.b(extractors)
                        + ") could read the stream.",
                    com.applovin.exoplayer2.l.a_2.b(uri)
                );
            }
        }

        // The output is given to the extractor only on the call that chose it.
        extractor.a(output);
    }

    @Override
    public int a(com.applovin.exoplayer2.e.u_2 positionHolder) throws IOException {
        // The read uses the extractor and the input set by the latest init; both stay null until
        // init runs and after a().
        return com.applovin.exoplayer2.l.a_2.b(extractor)
            .a(com.applovin.exoplayer2.l.a_2.b(extractorInput), positionHolder);
    }

    @Override
    public void a() {
        // Releasing the extractor and clearing the input means the next init sniffs the candidates
        // again from scratch.
        if (extractor != null) {
            extractor.c();
            extractor = null;
        }
        extractorInput = null;
    }

    @Override
    public void a(long position, long seekTimeUs) {
        com.applovin.exoplayer2.l.a_2.b(extractor).a(position, seekTimeUs);
    }

    @Override
    public void b() {
        com.applovin.exoplayer2.e.h_2 extractor = this.extractor;
        // Only an extractor of type e.f.d_2 reacts; with any other extractor, or none, the call
        // does nothing.
        if (extractor instanceof com.applovin.exoplayer2.e.f.d_2) {
            ((com.applovin.exoplayer2.e.f.d_2) extractor).a();
        }
    }

    @Override
    public long c() {
        // Returns -1 before the first init and after a(), because the input is null then.
        return extractorInput != null ? extractorInput.c() : -1L;
    }
}
