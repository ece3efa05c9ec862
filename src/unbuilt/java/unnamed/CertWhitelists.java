/*
 * Builds two lookup sets of CertHash values. releaseCerts joins every entry of the listed tables;
 * cacheCerts takes the first entry of nearly the same tables, skips CertTableJ and adds the second
 * entries of ModelParts and StageRegistryA. Both arrays are filled when the class loads, which
 * loads each listed table first. Each getter builds its HashSet on first call and returns the same
 * set afterwards, so equality follows CertHash.equals and hashCode.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets of known certificate hashes: one built from every entry of each table, the other from
 * selected entries only.
 */
class CertWhitelists 
{
    /**
     * Null until getCacheCertSet first runs; the set is then reused.
     */
    private static Set cacheCertSet = null;
    /**
     * Null until getReleaseCertSet first runs.
     */
    private static Set releaseCertSet = null;
    /**
     * Order of the tables here sets the order of entries in the array, though the set built from
     * it has no order.
     */
    static final CertHash[] releaseCerts = concat(new CertHash[][] { 
		CipherKeyTableC.keys,
		CertTableA.certs,
		CertTableJ.certs,
		CertTableB.certs,
        ChunkTableTwo.chunks, 
		CodecTableFour.codecsFour,
		ScriptParts.parts, 
		CertTableC.certs, 
		SourceTableE.providers, 
		ChunkTableOne.chunks,
		ParticleParts.parts, 
		HandlerRegistry.handlers, 
		CodecTableZeta.decoders,
        CertTableD.certs, 
		ProviderTable.providers,
		CodecTableEpsilon.decoders, 
		CipherKeyTableA.keys, 
		HandlerPairRegistry.entries,
		SourceTableD.providers, 
		VariantTableD.variants,
		CodecPairOne.codecs, 
		VariantTable.variants, 
		CodecTableTwo2.codecsTwo, 
		SourceTableI.providers, 
		SourceTableG.providers, 
		SourceTableH.providers,
        VariantTableC.variants, 
		SeedTableB.seeds, 
		KeyTableE.providers, 
		CodecTableOne2.codecsOne,
		EncodedCodecsThree.codecs, 
		CodecTableBeta.decoders, 
		ModelParts.parts, 
		KeyTableA.providers, 
		FactorySet.factories, 
		SeedTableC.seeds,
		ProviderPairRegistry.entries, 
		PairRegistry.entries, 
		CodecTableAlpha.decoders, 
		StageRegistryA.stages,
        SourceTableF.providers, 
		SourceTableJ.providers, 
		KeyTableD.providers,
		CodecTableTwo.codecs, 
		SourceTableC.providers, 
		ProgramTableB.certs, 
		CodecTableDelta.decoders,
		PrimaryProviders.entries, 
		DecoderHolder.decoders, 
		EncodedCodecsTwo.codecs,
		CipherKeyTableB.keys, 
		ChannelPairRegistry.entries, 
		BlockTableA.blocks, 
		CertTableE.certs,
		EncodedCodecsOne.codecs,		
		CodecTableOne.codecs,
        SourceTableA.providers, 
		SourceTableB2.blocks, 
		TextureParts.parts, 
		ProgramTableA.certs,
		SourceTableB.providers, 
		SourcePairOne.sourcePairs, 
		SourceTableD2.blocks, 
		SoundParts.parts,
		KeyTableC.providers, 
		CodecTableGamma.decoders, 
		VariantTableB.variants, 
		ProviderSet.providers,
		PayloadRegistry.payloadPair, 
		ProbeStageTable.stages, 
		SeedTableD.seeds, 
		CodecTableTheta.decoders,
		StageRegistryB.stages, 
		LevelParts.parts, 
		EffectParts.parts, 
		MaterialParts.parts, 
		CodecTableThree.codecs,
		EncodedCodecsFour.codecs, 
		CertHashHolder.certEntries, 
		SourceTableA2.blocks,
		SourcePairThree.sourcePairs, 
		CodecTableEta.decoders, 
		CipherKeyTableD.keys, 
		PayloadTable.payloads,
		KeyTableB.providers, 
		CodecPairTwo.codecs, 
		VariantTableE.variants,
		HandlerSet.handlers, 
		PayloadTableA.codecs, 
		CodecTableFive.codecsFive, 
		CertTableF.certs,
		StageRegistryC.stages, 
		AltProviders.entries, 
		PrimaryPayloads.payloads, 
		ProviderSet2.providers,
		AltHandlerRegistry.handlers, 
		MaskStageTable.stages,
		CodecTableIota.decoders,
		VariantProviders.entries, 
		SeedTableA.seeds, 
		CertTableG.certs,
		ChunkTableThree.chunks, 
		CertTableH.certs, 
		StageTable.stages, 
		ChunkTableFour.chunks, 
		PayloadTableB.codecs, 
		CodecSet.codecs,
		BlankBytesSourceTable.sources, 
		CodecTableThree2.codecsThree, 
		SourcePairTwo.sourcePairs
	});
	
    /**
     * Indexing [0] or [1] requires that each table here has at least one entry, and ModelParts and
     * StageRegistryA at least two; an empty table would fail class initialization.
     */
    static final CertHash[] cacheCerts = new CertHash[] 
	{ 
		CipherKeyTableC.keys[0], 
		CertTableA.certs[0],
		CertTableB.certs[0],
        ChunkTableTwo.chunks[0], 
		CodecTableFour.codecsFour[0],
		ScriptParts.parts[0], 
		CertTableC.certs[0], 
		SourceTableE.providers[0], 
		ChunkTableOne.chunks[0],
		ParticleParts.parts[0],
        HandlerRegistry.handlers[0], 
		CodecTableZeta.decoders[0],
		CertTableD.certs[0], 
		ProviderTable.providers[0], 
		CodecTableEpsilon.decoders[0],
		CipherKeyTableA.keys[0],
		HandlerPairRegistry.entries[0], 
		SourceTableD.providers[0], 
		VariantTableD.variants[0],
		CodecPairOne.codecs[0], 
		VariantTable.variants[0], 
		CodecTableTwo2.codecsTwo[0], 
		SourceTableI.providers[0], 
		SourceTableG.providers[0], 
		SourceTableH.providers[0],
		VariantTableC.variants[0],
        SeedTableB.seeds[0], 
		KeyTableE.providers[0], 
		CodecTableOne2.codecsOne[0],
		EncodedCodecsThree.codecs[0],
        CodecTableBeta.decoders[0], 
		ModelParts.parts[0], 
		ModelParts.parts[1], 
		KeyTableA.providers[0],
		FactorySet.factories[0],
        SeedTableC.seeds[0], 
		ProviderPairRegistry.entries[0], 
		PairRegistry.entries[0],
		CodecTableAlpha.decoders[0], 
		StageRegistryA.stages[0], 
		StageRegistryA.stages[1],
		SourceTableF.providers[0], 
		SourceTableJ.providers[0], 
		KeyTableD.providers[0],
		CodecTableTwo.codecs[0], 
		SourceTableC.providers[0], 
		ProgramTableB.certs[0],
		CodecTableDelta.decoders[0], 
		PrimaryProviders.entries[0], 
		DecoderHolder.decoders[0], 
		EncodedCodecsTwo.codecs[0],
		CipherKeyTableB.keys[0], 
		ChannelPairRegistry.entries[0], 
		BlockTableA.blocks[0],
		CertTableE.certs[0], 
		EncodedCodecsOne.codecs[0],
        CodecTableOne.codecs[0],
		SourceTableA.providers[0], 
		SourceTableB2.blocks[0], 
		TextureParts.parts[0], 
		ProgramTableA.certs[0],
		SourceTableB.providers[0], 
		SourcePairOne.sourcePairs[0],
        SourceTableD2.blocks[0],
		SoundParts.parts[0], 
		KeyTableC.providers[0], 
		CodecTableGamma.decoders[0], 
		VariantTableB.variants[0],
        ProviderSet.providers[0], 
		PayloadRegistry.payloadPair[0], 
		ProbeStageTable.stages[0], 
		SeedTableD.seeds[0], 
		CodecTableTheta.decoders[0],
		StageRegistryB.stages[0], 
		LevelParts.parts[0], 
		EffectParts.parts[0], 
		MaterialParts.parts[0], 
		CodecTableThree.codecs[0],
		EncodedCodecsFour.codecs[0], 
		CertHashHolder.certEntries[0], 
		SourceTableA2.blocks[0],
		SourcePairThree.sourcePairs[0], 
		CodecTableEta.decoders[0], 
		CipherKeyTableD.keys[0], 
		PayloadTable.payloads[0],
		KeyTableB.providers[0], 
		CodecPairTwo.codecs[0], 
		VariantTableE.variants[0],
		HandlerSet.handlers[0], 
		PayloadTableA.codecs[0], 
		CodecTableFive.codecsFive[0], 
		CertTableF.certs[0],
		StageRegistryC.stages[0], 
		AltProviders.entries[0], 
		PrimaryPayloads.payloads[0], 
		ProviderSet2.providers[0],
		AltHandlerRegistry.handlers[0], 
		MaskStageTable.stages[0],
		CodecTableIota.decoders[0], 
		VariantProviders.entries[0], 
		SeedTableA.seeds[0], 
		CertTableG.certs[0],
		ChunkTableThree.chunks[0], 
		CertTableH.certs[0], 
		StageTable.stages[0], 
		ChunkTableFour.chunks[0], 
		PayloadTableB.codecs[0], 
		CodecSet.codecs[0],
		BlankBytesSourceTable.sources[0], 
		CodecTableThree2.codecsThree[0], 
		SourcePairTwo.sourcePairs[0] 
	};
	
    static Set getReleaseCertSet() 
	{
      if (releaseCertSet == null) 
	  {
        // Built only when the cache is still null; later calls skip toSet.
        releaseCertSet = toSet(releaseCerts);
      }
      return releaseCertSet;
    }

    static Set getCacheCertSet() 
	{
      if (cacheCertSet == null) 
	  {
        cacheCertSet = toSet(cacheCerts);
      }
      return cacheCertSet;
    }

    /**
     * Entries whose bytes are equal collapse into one element: three entries with two sharing the
     * same bytes yield a set of size 2.
     */
    private static Set toSet(CertHash[] certArray) 
	{
      // The array length is used as the initial capacity.
      Set resultSet = new HashSet(certArray.length);
      for (CertHash certHash : certArray) 
	  {
        resultSet.add(certHash);
      }
      return resultSet;
    }

    /**
     * Two passes: the first sums lengths so the result is sized exactly, the second copies arrays
     * in argument order. Lengths 2, 0 and 3 give an array of 5, with the first array at indexes 0
     * to 1 and the third at 2 to 4; no arrays give an empty result.
     */
    static CertHash[] concat(CertHash[]... arrays) 
	{
      int resultLength = 0;
      for (CertHash[] array : arrays) 
	  {
        resultLength += array.length;
      }
      CertHash[] result = new CertHash[resultLength];
      int currentIndex = 0;
      for (CertHash[] array : arrays) 
	  {
        for (CertHash element : array)
          result[currentIndex++] = element;
      }
      return result;
    }
  
}
