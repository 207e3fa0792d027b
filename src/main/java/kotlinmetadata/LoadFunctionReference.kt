/*
 * Callable reference object of arity two that invokes MemberDeserializer.loadFunction on a
 * ProtoBuf function and reports its owner, name and JVM signature for reflection.
 */
package kotlinmetadata

import deserialization.MemberDeserializer
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import metadata.ProtoBuf

// Callable reference to MemberDeserializer.loadFunction
internal object LoadFunctionReference : FunctionReference(2), (MemberDeserializer, ProtoBuf.Function) -> Any
{
	override fun invoke(p0: MemberDeserializer, p1: ProtoBuf.Function): Any = p0.loadFunction(p1)

	override fun getOwner(): KDeclarationContainer = MemberDeserializer::class

	override val name: String
		get() = "loadFunction"

	// The descriptor shows one ProtoBuf Function parameter and a SimpleFunctionDescriptor return
	// type, written with full JVM class paths.
	override fun getSignature(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
